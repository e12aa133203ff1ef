/*
 * Shows the fragment's expired dialog for each emitted download item, collecting only while the
 * lifecycle is at least the given state.
 */
package com.talnemex.smartphone.screens.downloads.list.completedSeries

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal class ExpiredDialogCollector(
    val flow: Flow<DownloadItem>,
    val fragment: MvvmBaseFragment<*, *>,
    val state: Lifecycle.State,
    val completedSeriesFragment: DownloadsCompletedSeriesFragment,
) {
    /**
     * Suspends until the flow completes, the lifecycle is destroyed or the caller's coroutine is
     * cancelled, so launch it in its own coroutine.
     */
    suspend fun collect() = flow.flowWithLifecycle(fragment.lifecycle, state).collectLatest { item ->
        completedSeriesFragment.showExpiredDialogFor(item)
    }
}
