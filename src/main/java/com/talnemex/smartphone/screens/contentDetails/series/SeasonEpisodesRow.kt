/*
 * Builds a horizontal lazy row of episode cards, each with the same width and 8dp rounded corners.
 * Tapping a card hands that episode back to the owning fragment. The row is filled by calling the
 * object with a lazy list scope.
 */
package com.talnemex.smartphone.screens.contentDetails.series

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talnemex.common.composable.carditem.CardItemView
import com.talnemex.common.content.cards.CardItem

private class SeasonEpisodesRow(
    private val allEpisodes: List<CardItem.Horizontal.Common>,
    private val fragment: SeriesDetailsPageFragment,
    private val cardWidth: Float
) : (LazyListScope) -> Unit {

    override fun invoke(lazyRow: LazyListScope) {
        buildRow(lazyRow)
    }

    /**
     * Adds a clickable card for each episode
     * @param lazyRow The scope of the row the cards are added to
     */
    fun buildRow(
        lazyRow: LazyListScope
    ) {
        with(lazyRow) {
            // Cards are keyed by episode id, so a duplicate id in the list makes Compose throw
            // when the row is laid out.
            items(allEpisodes, { it.id }) { episode ->
                CardItemView(
                    item = episode,
                    modifier = Modifier.clickable {
                        // The card builds no selection state of its own; the fragment decides what
                        // selecting an episode does.
                        fragment.onEpisodeSelected(episode)
                    },
                    width = cardWidth,
                    shape = RoundedCornerShape(8.dp)
                )
            }
        }
    }
}
