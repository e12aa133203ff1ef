/*
 * Feeds series screen state from a flow into the series fragment. It collects only while the given
 * fragment's lifecycle is at least the requested state, and for every emitted state it updates the
 * series state and then refreshes the actions.
 */
package com.talnemex.smartphone.screens.contentDetails.series

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.common.content.series.SeriesDetailsScreenState
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

private class SeriesStateCollectionWhenResumed(
    private val collectWhen: Flow<SeriesDetailsScreenState>,
    private val fragment: MvvmBaseFragment<*, *>,
    private val state: Lifecycle.State,
    private val seriesFragment: SeriesDetailsPageFragment
) {
    suspend operator fun invoke() {
        // flowWithLifecycle stops collecting below the given state and resumes above it.
        // collectLatest cancels a block still running once a newer state arrives.
        collectWhen.flowWithLifecycle(fragment.lifecycle, state).collectLatest {
            seriesFragment.updateSeriesState(it)
            seriesFragment.updateSeriesActions()
        }
    }
}
