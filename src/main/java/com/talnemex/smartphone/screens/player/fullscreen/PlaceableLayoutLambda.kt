package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.ui.layout.g0_2
import androidx.compose.ui.layout.u0_2
import v0.b_2
import v0.q_2

private class PlaceableLayoutLambda(
    private val paddingPx: Int,
    private val constraints: Long,
    private val layoutScope: g0_2,
    private val availableHeight: Float,
    private val motionProgress: Float,
    private val placeable: u0_2,
): Function1<u0_2.a_2, Unit> {
    /**
     * Offsets are built from the padding and the height left after availableHeight is converted to
     * pixels.
     */
    override fun invoke(placementScope: u0_2.a_2) {
        val startOffset = q_2.a(0, 0)
        val endOffset = q_2.a(
            paddingPx,
            b_2.m(constraints) -
                    layoutScope.T0(availableHeight)
        )

        // Moves the placeable between both offsets by the motion progress
        placementScope.l(
            placeable,
            q_2.b(startOffset, endOffset, motionProgress)
        )
    }
}
