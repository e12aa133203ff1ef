/*
 * Measures the player overlay from a motion progress value. Below 0.8 progress, the child takes
 * the full incoming max width with no padding. From 0.8 on, the width and the padding are
 * interpolated toward a collapsed size, which comes from the collapsed height and the audio flag.
 * The child is measured at exactly that width, with its height reduced by the padding, and is then
 * placed through PaddedPlacement. motionProgress is read inside measurement, so Compose remeasures
 * when it changes.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.runtime.State
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp

internal class PlayerOverlayMeasurePolicy(
    private val collapsedPlayerHeight: Dp,
    private val isAudio: Boolean,
    private val motionProgress: State<Float>
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult =
        measure(scope, measurable, constraints)

    private fun measure(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        // Collapsed target width: the collapsed height minus the padding on both sides, scaled by
        // 1.5 for video. For example, a 64dp height with 8dp padding gives 48dp for audio or 72dp
        // for video.
        val maxSizeWithPadding = (collapsedPlayerHeight - getContentPadding() * 2)
            .times(if (isAudio) 1f else 1.5f)
        val maxWidth = scope.run { constraints.maxWidth.toDp() }

        // Past 80% of the motion the player shrinks from full width towards its collapsed size
        val sizeProgress = (motionProgress.value - 0.8f) / 0.19999999f
        // sizeProgress maps motion 0.8 to 1 onto 0 to 1. For example, 0.9 gives 0.5, and with a
        // 360dp max width and a 72dp target the width becomes 216dp.
        val playerWidth = scope.run {
            val basePlayerSize = if (motionProgress.value < 0.8f) {
                maxWidth
            } else {
                lerp(
                    start = maxWidth,
                    stop = maxSizeWithPadding,
                    fraction = sizeProgress
                )
            }

            // Clamped at zero so a negative result never reaches the Constraints below.
            basePlayerSize.roundToPx().coerceAtLeast(0)
        }

        // The padding grows over the same range; at 0.9 it is half of the content padding.
        val paddingPx = if (motionProgress.value < 0.8f) {
            0
        } else {
            scope.run {
                lerp(
                    start = 0.dp,
                    stop = getContentPadding(),
                    fraction = sizeProgress
                ).roundToPx()
            }
        }

        // The width is fixed exactly, while both height bounds lose the top and bottom padding and
        // are clamped so they never go negative.
        val placeable = measurable.measure(
            Constraints(
                minWidth = playerWidth,
                maxWidth = playerWidth,
                minHeight = (constraints.minHeight - (paddingPx * 2)).coerceAtLeast(0),
                maxHeight = (constraints.maxHeight - (paddingPx * 2)).coerceAtLeast(0)
            )
        )

        // The reported width adds the padding once, for the left inset, and the height adds it
        // twice, matching the vertical shrink above.
        return scope.layout(
            placeable.width + paddingPx,
            placeable.height + (paddingPx * 2),
            placementBlock = PaddedPlacement(placeable, paddingPx)
        )
    }
}
