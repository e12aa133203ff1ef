/*
 * Draws a clickable card for a CardItem. The card reads the space it is offered and, when focused,
 * scales that size by the item's focus factor and animates to it. It also works out the image size
 * in pixels from the same constraints. Its parts are placed by a ConstraintLayout whose
 * ConstraintSet comes from the layoutParams lambda. By default that is defaultLayoutParams, which
 * varies with the layout type and with whether bottomEndContent is given.
 */
package com.talnemex.common.composable.carditem

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet

import com.talnemex.common.R
import com.talnemex.common.content.cardCollection.CardLayoutType
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.utils.applyIf

@Composable
fun CardItemComposable(
    modifier: Modifier = Modifier,
    item: CardItem,
    isFocused: Boolean = false,
    isForceWithoutSubtitles: Boolean = false,
    topEndContent: (@Composable (Modifier) -> Unit)? = null,
    bottomEndContent: (@Composable (Modifier) -> Unit)? = null,
    layoutParams: (CardLayoutType, Dp) -> ConstraintSet = { type, margin ->
        defaultLayoutParams(type, margin, hasBottomEnd = bottomEndContent != null)
    },
    onCardClick: (CardItem) -> Unit = {}
) {
    // The target size factor: with a scale of 1.1 and a 200dp wide slot, the width animates to
    // 220dp; an unfocused card stays at 1 times its slot.
    val offsetMulti = if (isFocused) item.focusScale() else 1f
    BoxWithConstraints(
        modifier = modifier.clickable { onCardClick(item) }
    ) {
        // Each time isFocused flips, the new target is animated to rather than applied at once.
        val widthAnimated by animateDpAsState(maxWidth * offsetMulti, label = "")
        val heightAnimated by animateDpAsState(maxHeight * offsetMulti, label = "")
        // Keeps the unscaled width, so the content gets the slot width rather than the animated
        // one.
        val cardMaxWidth = maxWidth
        // Image size in pixels; without a height the layout type's aspect ratio gives it
        val (imageWidth, imageHeight) = with(LocalDensity.current) {
            // Both values are truncated by toInt; for example, 320 px of width, zero height and a
            // ratio of 1.6 give 320 to 200.
            maxWidth.toPx().toInt() to (if (maxHeight == 0.dp) {
                maxWidth.toPx() / item.layoutType.aspectRatio()
            } else {
                maxHeight.toPx()
            }).toInt()
        }
        // The animated size is applied only when the card has a height
        Box(
            modifier = Modifier.applyIf(maxHeight != 0.dp) { size(widthAnimated, heightAnimated) }
        ) {
            val margin = dimensionResource(R.dimen.card_item_margin)
            // Calls the lambda on every recomposition with the item's type and the margin
            // dimension, so a custom lambda can replace the whole arrangement.
            val layoutParam = layoutParams(item.layoutType, margin)
            ConstraintLayout(
                constraintSet = layoutParam,
                modifier = Modifier.fillMaxWidth()
            ) {
                CardItemComposableContent(
                    item, imageWidth, imageHeight, isFocused, topEndContent, bottomEndContent,
                    isForceWithoutSubtitles, cardMaxWidth
                )
            }
        }
    }
}

/**
 * Creates the constraints of the default card layout.
 * @param cardLayoutType The layout type (vertical or horizontal orientation)
 * @param margin The margin of the items placed over the content image
 * @param hasBottomEnd Whether the bottom end place is shown, the title line then ends at it
 */
private fun defaultLayoutParams(cardLayoutType: CardLayoutType, margin: Dp, hasBottomEnd: Boolean): ConstraintSet = ConstraintSet {
    // References are matched to children by these layout id strings, so a name changed here no
    // longer places the child carrying the old id.
    val label = createRefFor("label")
    val age = createRefFor("age")
    val topEndPlace = createRefFor("topEndPlace")
    val contentImage = createRefFor("contentImage")
    val contentTag = createRefFor("contentTag")
    val serialsLine = createRefFor("serialsLine")
    val titleLine = createRefFor("titleLine")
    val bottomEndPlace = createRefFor("bottomEndPlace")

    constrain(contentImage) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
    constrain(topEndPlace) {
        top.linkTo(contentImage.top, margin = margin)
        end.linkTo(contentImage.end, margin = margin)
    }
    // The tag hangs below age, so its height on the image follows whichever corner age gets in the
    // branch below.
    constrain(contentTag) {
        start.linkTo(contentImage.start, margin = margin)
        top.linkTo(age.bottom, margin = margin)
    }
    constrain(serialsLine) {
        top.linkTo(contentImage.bottom)
        start.linkTo(contentImage.start)
    }
    constrain(titleLine) {
        // With a bottom-end slot, the title stops at that slot's start so the two do not overlap;
        // otherwise it runs to the image's end.
        if (hasBottomEnd) {
            end.linkTo(bottomEndPlace.start)
        } else {
            end.linkTo(contentImage.end)
        }
        start.linkTo(contentImage.start)
        top.linkTo(contentImage.bottom)
    }
    constrain(bottomEndPlace) {
        top.linkTo(contentImage.bottom)
        end.linkTo(contentImage.end)
    }
    // VERTICAL puts age at the top, left of topEndPlace, and label at the bottom start. Every
    // other type swaps them: label runs along the top up to topEndPlace, and age sits at the
    // bottom start.
    when (cardLayoutType) {
        CardLayoutType.VERTICAL -> {
            constrain(age) {
                top.linkTo(contentImage.top, margin = margin)
                end.linkTo(topEndPlace.start, margin = margin)
            }
            constrain(label) {
                start.linkTo(contentImage.start, margin = margin)
                bottom.linkTo(contentImage.bottom, margin = margin)
            }
        }

        else -> {
            constrain(label) {
                top.linkTo(contentImage.top, margin = margin)
                start.linkTo(contentImage.start, margin = margin)
                end.linkTo(topEndPlace.start, margin = margin)
            }
            constrain(age) {
                start.linkTo(contentImage.start, margin = margin)
                bottom.linkTo(contentImage.bottom, margin = margin)
            }
        }
    }
}
