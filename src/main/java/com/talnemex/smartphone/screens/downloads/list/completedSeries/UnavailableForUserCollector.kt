/*
 * Shows the fragment's unavailable-for-user dialog for each emitted pair of download item and
 * content identity, collecting only while the lifecycle is at least the given state.
 */
package com.talnemex.smartphone.screens.downloads.list.completedSeries

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal class UnavailableForUserCollector(
    val flow: Flow<Pair<DownloadItem, ContentIdentity>>,
    val fragment: MvvmBaseFragment<*, *>,
    val state: Lifecycle.State,
    val completedSeriesFragment: DownloadsCompletedSeriesFragment,
) {
    /**
     * The pair is destructured into item and identity; a new pair cancels handling of the previous
     * one if showing it suspends.
     */
    suspend fun collect() = flow.flowWithLifecycle(fragment.lifecycle, state).collectLatest { (item, identity) ->
        completedSeriesFragment.showUnavailableForUserFor(item, identity)
    }
}
