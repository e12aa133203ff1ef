/*
 * Placement block that moves a placeable linearly from the origin toward a padded offset near the
 * bottom as motion progress goes from 0 to 1.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp

private class PlaceableLayoutLambda(
    private val paddingPx: Int,
    private val constraints: Constraints,
    private val layoutScope: MeasureScope,
    private val availableHeight: Float,
    private val motionProgress: Float,
    private val placeable: Placeable,
): Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        val startOffset = IntOffset(0, 0)
        // y is maxHeight minus availableHeight dp in pixels: maxHeight 2000 and 300dp at density 2
        // give y 1400.
        val endOffset = IntOffset(
            paddingPx,
            constraints.maxHeight -
                    with(layoutScope) { availableHeight.dp.roundToPx() }
        )

        // Moves the placeable between both offsets by the motion progress
        with(placementScope) {
            // Progress 0.5 with an end offset of (16, 1400) places the placeable at (8, 700).
            placeable.place(
                lerp(startOffset, endOffset, motionProgress)
            )
        }
    }
}
