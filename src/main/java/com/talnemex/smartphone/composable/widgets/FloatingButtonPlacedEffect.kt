/*
 * Disposing this effect reports a width of 0.dp to onPlaced, marking the button as gone.
 */
package com.talnemex.smartphone.composable.widgets

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class FloatingButtonPlacedEffect(private val onPlaced: (Dp) -> Unit) : DisposableEffectResult {
    override fun dispose() {
        onPlaced(0.dp)
    }

}
