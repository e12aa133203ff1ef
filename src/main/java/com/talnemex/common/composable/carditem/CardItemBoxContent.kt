/*
 * Fills a card box with a preview placeholder, a remote image that fades in, or a person's
 * initial, and then overlays a progress bar. The fade uses three pieces:
 * TargetAlphaPainterListener sets a target float to 1 when Coil reports success,
 * animateFloatAsState eases toward that target, and AnimatedAlphaLayer applies the animated value
 * inside the graphics layer.
 */
package com.talnemex.common.composable.carditem

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.talnemex.common.AppResources
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.utils.placeholderTextColor

@Composable
internal fun BoxWithConstraintsScope.CardItemBoxContent(imageRequest: ImageRequest?, isPerson: Boolean, item: CardItem) {
    // Previews and inspection tools get a bundled placeholder image instead of starting a network
    // load.
    if (LocalInspectionMode.current) {
        Image(
            painter = painterResource(AppResources.previewPlaceholder),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    } else {
        // When there is no request and the card is not a person, nothing is drawn here apart from
        // any progress bar.
        if (imageRequest != null) {
            // The image fades in once it has loaded successfully
            val targetAlpha = remember { mutableFloatStateOf(0.0f) }
            // Remembering the listener keeps the same callback object across recompositions, and
            // that object writes into the remembered target state.
            val onState = remember { TargetAlphaPainterListener(targetAlpha) }
            val painter = rememberAsyncImagePainter(
                model = imageRequest,
                onState = onState
            )
            // The alpha starts at 0 and reaches 1 over 800 ms once the target flips; a failed load
            // leaves the image transparent.
            val alpha = animateFloatAsState(
                targetValue = targetAlpha.floatValue,
                animationSpec = tween(800),
                label = ""
            )
            // Reading alpha.value inside the layer block means each animation frame redraws only
            // the layer instead of recomposing this function.
            val alphaLayer = remember(alpha) { AnimatedAlphaLayer(alpha) }
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().graphicsLayer(alphaLayer),
                contentScale = ContentScale.Crop
            )
        } else if (isPerson) {
            val title = item.cardInfo.title
            // For a title like "maria" the letter shown is "M"; a null or empty title shows no
            // letter.
            if (!title.isNullOrEmpty()) {
                // Persons without a picture show the first letter of their name
                Text(
                    text = item.cardInfo.title!!.substring(0, 1).uppercase(),
                    modifier = Modifier.align(Alignment.Center),
                    color = MaterialTheme.colors.placeholderTextColor(),
                    style = MaterialTheme.typography.h1
                )
            }
        }
    }

    // A progress whose isZero is true is treated like no progress, so no bar appears.
    val progress = item.cardInfo.progress?.takeUnless { it.isZero }
    if (progress != null) {
        // The bar is declared last, so it is drawn over the image along the bottom edge, 4 dp
        // tall.
        progress.LinearIndicator(
            Modifier.height(4.dp).fillMaxWidth().align(Alignment.BottomCenter)
        )
    }
}
