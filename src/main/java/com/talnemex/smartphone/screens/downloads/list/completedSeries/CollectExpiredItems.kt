/*
 * Routes each emitted download item to the series fragment's expired-and-cannot-connect dialog,
 * but only while the host fragment's lifecycle allows it.
 */
package com.talnemex.smartphone.screens.downloads.list.completedSeries

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Collection pauses when the lifecycle falls below resumedState and collects the upstream again
 * when it returns; collectLatest cancels an unfinished handler once a newer item arrives.
 */
@Suppress("NOTHING_TO_INLINE", "unused")
inline suspend fun Flow<DownloadItem>.collectExpiredItems(
    mvvmFragment: MvvmBaseFragment<*, *>,
    resumedState: Lifecycle.State = Lifecycle.State.RESUMED,
    seriesFragment: DownloadsCompletedSeriesFragment
) = flowWithLifecycle(mvvmFragment.lifecycle, resumedState).collectLatest { seriesFragment.showExpiredAndCannotConnectDialogFor(it) }
