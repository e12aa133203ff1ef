/*
 * Composable that chooses how the seasons block is drawn from a shared state pair of seasons and a
 * nullable next-episode id. It computes a card column width once, then asks the fragment to draw
 * either the seasons with their episodes or just the seasons list.
 */
package com.talnemex.smartphone.screens.contentDetails.series

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import cardlayout.CardLayoutColumns
import com.talnemex.common.content.cardCollection.CardLayoutType
import com.talnemex.common.content.series.items.SeasonItem
import com.talnemex.common.content.series.items.isEpisodesLoaded
import com.talnemex.smartphone.screens.calculateGridColumnWidth
import kotlinx.collections.immutable.ImmutableList

@Suppress("UnusedBoxWithConstraintsScope")
class SeasonsBoxContent(private val fragment: SeriesDetailsPageFragment,
    private val seasonsWithNextEpisodeIdState: MutableState<Pair<ImmutableList<SeasonItem>, String?>>) {
    @Composable
    operator fun invoke(
        boxScope: BoxWithConstraintsScope
    ) {
        renderSeasonsContent(boxScope)
    }

    @Composable
    private fun renderSeasonsContent(boxScope: BoxWithConstraintsScope) {
        val density = LocalDensity.current
        // remember without keys keeps the first width for as long as this composable stays in
        // composition, even if the box constraints change later.
        val columnWidth = remember {
            val resources = fragment.resources
            // The result is wrapped as dp and divided by the screen density, so 540 at density 3.0
            // gives 180.dp.
            calculateGridColumnWidth(
                CardLayoutColumns.forType(
                    CardLayoutType.HORIZONTAL
                ), resources,
                density.T0(boxScope.c())
            ).dp / density.density
        }
        // Reading value during composition subscribes to the state, so a new pair triggers
        // recomposition.
        val seasonsWithNextEpisode = seasonsWithNextEpisodeIdState.value
        val seasons =
            seasonsWithNextEpisode.first
        // The next-episode id passed along may be null.
        if (seasons.isEpisodesLoaded()) {
            fragment.seasonsWithNextEpisode(
                seasons,
                seasonsWithNextEpisode.second,
                columnWidth
            )
        } else if (!seasons.isEmpty()) {
            // An empty seasons list renders nothing.
            fragment.seasonsList(seasons, columnWidth)
        }
    }
}
