/*
 * Helpers for drawing card items: progress bars, a title icon, and per-layout choices of image,
 * aspect ratio, title style and focus scale. A Progress either draws its fixed percent directly
 * or, when dynamic, goes through DynamicProgress. DynamicProgress polls the clock from
 * ManagerHolder.ntp in a flow, collects it as state and animates between steps before passing the
 * value to the draw lambda. TitleIcon draws an optional icon and returns its width.
 */
package com.talnemex.common.composable.carditem

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talnemex.common.AppResources
import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.Progress
import com.talnemex.common.content.cardCollection.CardLayoutType
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.images.Image
import com.talnemex.tv.guide.core.data.Interval
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

private val TitleIconSize = 16.dp

@Composable
private fun DynamicProgress(
    interval: Interval,
    draw: @Composable (Float) -> Unit
) {
    // Emits the elapsed share of the interval every 5 seconds until it reaches the end.
    val progressFlow = remember(interval) {
        // Progress is elapsed time over interval length, clamped to 0..1; e.g. start 0, end 10000,
        // now 2500 gives 0.25, and a time before start gives 0.
        val ntp = ManagerHolder.ntp
        flow {
            do {
                val progress = ((ntp.currentTimeMillis() - interval.start.time).toFloat() / (interval.end.time - interval.start.time))
                    .coerceIn(0f, 1f)
                emit(progress)
                // Stopping at 1 ends the flow, so polling halts once the interval is over and the
                // last value stays collected.
                if (progress == 1f) {
                    break
                }
                delay(5000L)
            } while (true)
        }
    }

    // Starts at 0 until the first emission; the flow is rebuilt only when interval changes.
    val progress by progressFlow.collectAsState(0f)
    // Animating hides the jumps between 5-second steps.
    val animatedProgress by animateFloatAsState(progress, label = "")
    draw(animatedProgress)
}

@Composable
fun Progress.LinearIndicator(modifier: Modifier) {
    LinearIndicator {
        LinearProgressIndicator(
            progress = it,
            modifier = modifier,
            color = MaterialTheme.colors.primary
        )
    }
}

@Composable
fun Progress.LinearIndicator(draw: @Composable (Float) -> Unit) {
    // Static draws its stored percent directly; any other Progress type draws nothing.
    when (this) {
        is Progress.Static -> {
            draw(progressPercent)
        }

        is Progress.Dynamic -> {
            DynamicProgress(interval, draw)
        }

        else -> {
        }
    }
}

@Composable
fun TitleIcon(isActive: Boolean?, modification: CardInfo.Modification): Dp {
    // isActive takes precedence over the modification: isActive false with HIGHLIGHT still shows
    // the inactive icon.
    val icon = when {
        isActive != null -> if (isActive) AppResources.activeIcon else AppResources.inactiveIcon
        modification == CardInfo.Modification.HIGHLIGHT -> AppResources.highlightIcon
        else -> null
    }
    // Returns 16.dp when an icon is drawn and 0.dp otherwise, so the caller can reserve the space.
    return icon?.let {
        val iconColor = MaterialTheme.colors.onSurface
        androidx.compose.foundation.Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(TitleIconSize).padding(2.dp),
            colorFilter = ColorFilter.tint(iconColor)
        )
        TitleIconSize
    } ?: 0.dp
}

/**
 * Only Horizontal.Common falls back to the card icon when no 16:9 image exists; every other type
 * may return null.
 */
fun CardItem.cardImage(): Image? = when (this) {
    is CardItem.Horizontal.Common ->
        cardInfo.contentImage.card16By9 ?: cardInfo.cardIcon.getImage(true)

    is CardItem.Vertical -> cardInfo.contentImage.card2By3
    is CardItem.Square,
    is CardItem.Person -> cardInfo.contentImage.card1By1

    is CardItem.Horizontal.News,
    is CardItem.Horizontal.Playable,
    is CardItem.News ->
        cardInfo.contentImage.card16By9

    is CardItem.Page -> cardInfo.contentImage.card3By1
}

/**
 * Ratio is width over height, so VERTICAL gives about 0.667 and PAGE a width three times the
 * height.
 */
fun CardLayoutType.aspectRatio() = when (this) {
    CardLayoutType.HORIZONTAL,
    CardLayoutType.NEWS_WITHOUT_PICTURE,
    CardLayoutType.NEWS,
    CardLayoutType.EXTENDED_NEWS -> 16f / 9f

    CardLayoutType.VERTICAL -> 2f / 3f

    CardLayoutType.SQUARE,
    CardLayoutType.PERSON -> 1f

    CardLayoutType.PAGE -> 3f
}

@Composable
internal fun CardLayoutType.titleStyle() =
    when (this) {
        CardLayoutType.PERSON -> MaterialTheme.typography.subtitle2
        CardLayoutType.PAGE -> MaterialTheme.typography.h5
        else -> MaterialTheme.typography.body1
    }

/**
 * Page cards get the smaller factor.
 */
fun CardItem.focusScale() = if (this is CardItem.Page) 1.05f else 1.12f
