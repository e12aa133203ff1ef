/*
 * Wraps the card content in a full-size box with the theme's surface colour and rounded corners.
 */
package com.talnemex.common.composable.carditem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.request.ImageRequest
import com.talnemex.common.content.cards.CardItem

@Composable
internal fun CardItemContent(imageRequest: ImageRequest?, isPerson: Boolean, item: CardItem) {
    // The Int passed to RoundedCornerShape is a percentage, so the corner radii scale with the
    // card's size.
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colors.surface, RoundedCornerShape(4))
    ) {
        CardItemBoxContent(imageRequest, isPerson, item)
    }
}
