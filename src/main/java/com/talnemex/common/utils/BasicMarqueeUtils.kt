/*
 * Compose helpers for text that may not fit its width: isTextFitting measures a string against a
 * width, and addBasicMarqueeWithFadedEdge scrolls content sideways while fading its edges. The
 * fading goes through drawFadedEdges, which draws the content first and then calls drawFadedEdge
 * once for each enabled side. That fade relies on DstIn blending, so the marquee modifier renders
 * into an offscreen layer.
 */
package com.talnemex.common.utils

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp

// Draws a gradient from transparent to the background color over the left or right edge.
private fun drawFadedEdge(
    scope: ContentDrawScope,
    isLeft: Boolean,
    gradientWidth: Dp,
    backgroundColor: Color
) = with(scope) {
    val gradientWidthPx = gradientWidth.toPx()
    // Transparent sits at the outer edge and backgroundColor at the inner one; for the right side
    // startX is the full width, so the gradient runs leftwards from there.
    val leftBrush = Brush.horizontalGradient(
        colors = listOf(
            Color.Transparent,
            backgroundColor
        ),
        startX = if (isLeft) 0f else size.width,
        endX = if (isLeft) gradientWidthPx else size.width - gradientWidthPx,
    )

    // With DstIn the content already drawn is kept in proportion to the brush alpha, so it
    // vanishes at the outer edge; only the alpha of backgroundColor matters, not its color.
    drawRect(
        brush = leftBrush,
        topLeft = Offset(if (isLeft) 0f else size.width - gradientWidthPx, 0f),
        size = Size(gradientWidthPx, size.height),
        blendMode = BlendMode.DstIn
    )
}

/**
 * Converts maxWidth with the current density and truncates, e.g. 100.dp at density 2.5 gives 250
 * px.
 */
@Composable
fun isTextFitting(title: String, textStyle: TextStyle, maxWidth: Dp) =
    isTextFitting(title, textStyle, LocalDensity.current.run { maxWidth.toPx() }.toInt())

@Composable
fun isTextFitting(title: String, textStyle: TextStyle, totalWidthPx: Int): Boolean {
    val textMeasurer = rememberTextMeasurer()
    // The width is cached per title and textStyle, so a new textStyle triggers a new
    // measurement.
    val textWidth = remember(title, textStyle) {
        textMeasurer.measure(
            text = title,
            style = textStyle,
        ).size.width
    }

    // A text exactly as wide as the limit still counts as fitting.
    return textWidth <= totalWidthPx
}

fun Modifier.drawFadedEdges(
    edgeWidth: Dp,
    backgroundColor: Color,
    isDrawLeft: Boolean = true,
    isDrawRigth: Boolean = true,
): Modifier = drawWithContent {
    // Content must be drawn first because the DstIn edges only mask pixels already in this layer.
    drawContent()

    if (isDrawLeft)
        drawFadedEdge(
            this,
            true,
            edgeWidth,
            backgroundColor
        )

    if (isDrawRigth)
        drawFadedEdge(
            this,
            false,
            edgeWidth,
            backgroundColor
        )
}

/**
 * Height is capped at four edge widths, and the right fade is always drawn.
 */
fun Modifier.addBasicMarqueeWithFadedEdge(
    backgroundColor: Color,
    edgeWidth: Dp
) = composed {
    // Starts at 0 and is animated only once, on first composition.
    val paddingRatio = remember { Animatable(0f) }
    LaunchedEffect(Unit) {
        // The left fade appears only once the value reaches exactly 0.8; start padding grows to
        // 0.8 × edgeWidth, e.g. 12.8 dp for 16 dp, while the marquee's 200 ms initial delay
        // matches this tween.
        paddingRatio.animateTo(0.8f, tween(200, easing = LinearEasing))
    }
    // drawFadedEdges comes before basicMarquee, so it masks the scrolled output; padding comes
    // after it, so it shifts the content inside the marquee.
    this
        .heightIn(max = edgeWidth * 4)
        .graphicsLayer {
            // Offscreen gives the DstIn edges their own layer; without it they would also erase
            // what lies beneath.
            compositingStrategy = CompositingStrategy.Offscreen
        }
        .drawFadedEdges(
            edgeWidth,
            backgroundColor,
            paddingRatio.value == .8f
        )
        .basicMarquee(
            iterations = Int.MAX_VALUE,
            initialDelayMillis = 200
        )
        .padding(start = edgeWidth * paddingRatio.value)
}
