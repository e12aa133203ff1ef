package com.talnemex.smartphone.screens.downloads.list.completedSeries

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Collect [flow] only while the fragment is at least [state] and pass each value to [renderFor].
 */
suspend fun collectWhenStarted(
    flow: Flow<DownloadsCompletedSeriesState>,
    fragment: MvvmBaseFragment<*, *>,
    state: Lifecycle.State,
    renderFor: DownloadsCompletedSeriesFragment
) = flow
    .flowWithLifecycle(fragment.lifecycle, state)
    .collectLatest { renderFor.render(it) }
