/*
 * Starts episode playback for each content identity the flow emits, but only while the host
 * fragment's lifecycle is at least resumedState.
 */
package com.talnemex.smartphone.screens.downloads.list.completedSeries

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.common.content.ContentIdentity
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Suspends the caller until the flow ends; if playEpisodes is still suspended when a newer
 * identity arrives, collectLatest cancels that call.
 */
@Suppress("NOTHING_TO_INLINE", "unused")
inline suspend fun Flow<ContentIdentity>.collectFurtherPlayedIdentities(
    mvvmFragment: MvvmBaseFragment<*, *>,
    resumedState: Lifecycle.State = Lifecycle.State.RESUMED,
    seriesFragment: DownloadsCompletedSeriesFragment
) = flowWithLifecycle(mvvmFragment.lifecycle, resumedState).collectLatest { seriesFragment.playEpisodes(it) }
