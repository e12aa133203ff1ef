/*
 * Calls the dialog helper's Wi-Fi check with the fragment's resources on each emission, collecting
 * only while the fragment's lifecycle is at least the given state.
 */
package com.talnemex.smartphone.screens.downloads.list.completedSeries

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.common.helpers.notifyIfWiFiUnavailable
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal class DialogHelperCollector(
    val flow: Flow<Unit>,
    val fragment: MvvmBaseFragment<*, *>,
    val state: Lifecycle.State,
    val completedSeriesFragment: DownloadsCompletedSeriesFragment,
) {
    /**
     * flowWithLifecycle stops collecting below state and restarts upstream on return;
     * collectLatest cancels an unfinished call when a new emission arrives.
     */
    suspend fun collect() = flow.flowWithLifecycle(fragment.lifecycle, state).collectLatest {
        completedSeriesFragment.dialogHelper.notifyIfWiFiUnavailable(completedSeriesFragment.resources)
    }
}
