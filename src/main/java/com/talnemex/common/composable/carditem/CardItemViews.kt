package com.talnemex.common.composable.carditem

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talnemex.common.content.cardCollection.CardLayoutType
import com.talnemex.common.content.cards.CardItem
import kotlin.random.Random

/** A card of a row at the row's card width. */
@Composable
fun cardItemView(item: CardItem, modifier: Modifier = Modifier, cardWidth: Dp) {
    CardItemComposable(modifier = Modifier.width(cardWidth).then(modifier), item = item)
}

/**
 * The stand-in of a card while its row loads: the card's image area in a faint tint whose shade
 * follows [seedNumber], so that neighbours with different seeds differ.
 */
@Composable
fun cardPlaceHolder(seedNumber: Int, layoutType: CardLayoutType, modifier: Modifier = Modifier) {
    val alpha = remember(seedNumber) { 0.06f + Random(seedNumber).nextFloat() * 0.08f }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(layoutType.aspectRatio())
            .background(MaterialTheme.colors.onSurface.copy(alpha = alpha), RoundedCornerShape(4.dp))
    )
}

/** A one-style text that draws nothing for a null [text]; clickable when [onClick] is given. */
@Composable
fun TextNullage(
    text: String?,
    style: TextStyle,
    fontWeight: FontWeight? = null,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    if (text == null) return
    Text(
        text = text,
        modifier = if (onClick != null) modifier.clickable(onClick = onClick) else modifier,
        style = style,
        fontWeight = fontWeight,
        maxLines = maxLines,
        overflow = overflow,
        onTextLayout = onTextLayout,
    )
}
