/*
 * Routes each emitted download item to the series fragment's subscription-inactive dialog, but
 * only while the host fragment's lifecycle allows it.
 */
package com.talnemex.smartphone.screens.downloads.list.completedSeries

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Below resumedState the upstream collection is cancelled and starts again on return, so items
 * emitted in between are not shown unless the flow replays them.
 */
@Suppress("NOTHING_TO_INLINE", "unused")
inline suspend fun Flow<DownloadItem>.collectSubscriptionInactiveItems(
    mvvmFragment: MvvmBaseFragment<*, *>,
    resumedState: Lifecycle.State = Lifecycle.State.RESUMED,
    seriesFragment: DownloadsCompletedSeriesFragment
) = flowWithLifecycle(mvvmFragment.lifecycle, resumedState).collectLatest { seriesFragment.showSubscriptionInactiveDialog(it) }
