/*
 * Fills a lazy row with two fixed-width horizontal card placeholders. The class is itself a
 * LazyListScope function, so it can be passed wherever row content is expected.
 */
package com.talnemex.smartphone.screens.contentDetails.series

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.talnemex.common.composable.carditem.cardPlaceHolder
import com.talnemex.common.content.cardCollection.CardLayoutType

private class SeasonsRowContent(private val seed: Int, private val cardWidth: Dp) :
    (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // The placeholders get consecutive seed numbers, so seed 4 gives 4 and 5.
        lazyRow.items(2) {
            cardPlaceHolder(
                seedNumber = seed + it,
                layoutType = CardLayoutType.HORIZONTAL,
                modifier = Modifier.width(cardWidth),
            )
        }
    }
}
