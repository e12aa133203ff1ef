/*
 * Builds a placement block that puts the measured child at the same pixel offset on both axes, so
 * it sits inset from the top-left corner. PlayerOverlayMeasurePolicy passes it to layout().
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset

internal class PaddedPlacement(
    private val placeable: Placeable,
    private val paddingPx: Int
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        placePadded(scope)
    }

    private fun placePadded(scope: Placeable.PlacementScope) {
        with(scope) {
            placeable.place(IntOffset(paddingPx, paddingPx))
        }
    }
}
