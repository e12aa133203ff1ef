/*
 * Shows a titled, horizontally scrolling row of actor cards, or nothing at all when the list is
 * empty. A null list yields three placeholder cards, and a non-null list yields one clickable card
 * per person that passes that person's card item to onClick. The title's horizontal padding and
 * the row's content padding both use the same dimension, so the first card lines up with the
 * heading.
 */
package com.talnemex.common.composable

import collections.ImmutableItems
import android.os.SystemClock
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talnemex.common.StringResources
import com.talnemex.common.Dimens
import com.talnemex.common.composable.carditem.cardItemView
import com.talnemex.common.composable.carditem.cardPlaceHolder
import com.talnemex.common.content.base.Person
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.cardCollection.CardLayoutType
import com.talnemex.common.utils.itemsWithId

@Composable
fun Actors(
    actors: ImmutableItems<Person>?,
    cardWidth: Dp,
    onClick: (CardItem) -> Unit
) {
    // Only an empty, non-null list returns early, before the title is drawn. For null, isEmpty()
    // is skipped, the comparison with true is false, and the placeholder branch runs.
    if (actors?.isEmpty() == true) return

    val padding = dimensionResource(Dimens.horizontalPadding)
    // remember computes the seed once for this composition, so placeholders keep the same seed
    // across recompositions. If the clock reads 5000, the three placeholders get seeds 5000, 5001
    // and 5002.
    val seed = remember { SystemClock.elapsedRealtime().toInt() }

    Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
        Text(
            text = stringResource(StringResources.actors),
            modifier = Modifier
                .padding(horizontal = padding, vertical = 6.dp),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.h6,
        )
        Spacer(modifier = Modifier.height(dimensionResource(Dimens.titleSpacing)))
        LazyRow(
            state = rememberLazyListState(),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(Dimens.itemSpacing)),
            contentPadding = PaddingValues(horizontal = padding),
            modifier = Modifier.fillMaxWidth().wrapContentHeight()
        ) {
            if (actors == null) {
                // Placeholders while the actors are still loading
                items(3) { index ->
                    cardPlaceHolder(
                        seedNumber = seed + index,
                        layoutType = CardLayoutType.PERSON,
                        modifier = Modifier.width(cardWidth)
                    )
                }
            } else {
                // Each non-null actor becomes one row item whose content is built from
                // actor.cardItem.
                itemsWithId(actors) { actor ->
                    Column {
                        // The click modifier reports the same cardItem that the card displays.
                        cardItemView(
                            item = actor.cardItem,
                            modifier = Modifier.clickable { onClick(actor.cardItem) },
                            cardWidth = cardWidth,
                        )
                    }
                }
            }
        }
    }
}
