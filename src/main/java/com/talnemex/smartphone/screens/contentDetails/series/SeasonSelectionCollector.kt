/*
 * Turns a list position from a flow into a season choice: it finds the season whose range holds
 * that position and updates the selected season state. While scrollTargetSeason holds a value,
 * emitted positions are ignored.
 */
package com.talnemex.smartphone.screens.contentDetails.series

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.FlowCollector

internal class SeasonSelectionCollector(
    private val scrollTargetSeason: MutableState<Int?>,
    private val seasonsRanges: ImmutableList<IntRange>,
    private val seasonSelected: MutableIntState
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) = onSeasonIndexChanged(value)

    suspend fun onSeasonIndexChanged(index: Int) {
        // A non-null scrollTargetSeason means positions passed during a season jump must not
        // override the season already chosen.
        if (scrollTargetSeason.value == null) {
            val seasonToSelect =
                seasonsRanges.indexOfFirst { it.contains(index) }
            if (seasonToSelect != seasonSelected.intValue) seasonSelected.intValue = seasonToSelect
        }
    }
}
