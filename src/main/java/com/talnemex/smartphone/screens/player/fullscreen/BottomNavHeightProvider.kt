/*
 * Returns the bottom nav height converted from px to dp and scaled by motion progress, reading
 * both states on each call.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density

internal class BottomNavHeightProvider(
    private val density: Density,
    private val bottomNavHeightPxDelegate: State<Int>,
    private val motionProgressDelegate: State<Float>
) : () -> Float {
    /**
     * For example, 168 px at density 2 and progress 0.5 gives 42.
     */
    override fun invoke() = (bottomNavHeightPxDelegate.value / density.density) * motionProgressDelegate.value
}
