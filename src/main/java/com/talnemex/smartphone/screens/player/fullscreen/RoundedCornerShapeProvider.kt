/*
 * Builds a corner shape whose radius grows linearly from 0 dp to 8 dp with motion progress.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

internal class RoundedCornerShapeProvider(private val motionProgressDelegate: State<Float>) : () -> RoundedCornerShape {
    /**
     * For example, a progress of 0.25 gives 2 dp corners.
     */
    override fun invoke() = RoundedCornerShape((8.dp * motionProgressDelegate.value))
}
