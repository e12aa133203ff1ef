/*
 * Generic form of the sibling collectors: it accepts any value type and passes each value to the
 * handler that collectorFor supplies for the series fragment.
 */
package com.talnemex.smartphone.screens.downloads.list.completedSeries

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * With the RESUMED default, values reach the handler only while the fragment is resumed, and
 * collectLatest drops the work for a value that a newer one supersedes.
 */
@Suppress("NOTHING_TO_INLINE", "unused")
inline suspend fun <T> Flow<T>.collectWhenResumed(
    mvvmFragment: MvvmBaseFragment,
    resumedState: Lifecycle.State = Lifecycle.State.RESUMED,
    seriesFragment: DownloadsCompletedSeriesFragment
) = flowWithLifecycle(mvvmFragment.lifecycle, resumedState).collectLatest { value -> collectorFor(seriesFragment).invoke(value) }
