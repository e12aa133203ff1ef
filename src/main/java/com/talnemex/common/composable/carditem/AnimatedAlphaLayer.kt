/*
 * Sets a graphics layer's alpha from a Float State, which is read each time the layer block runs
 * during drawing.
 */
package com.talnemex.common.composable.carditem

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class AnimatedAlphaLayer(private val alpha: State<Float>) : (GraphicsLayerScope) -> Unit {

    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = alpha.value
    }
}
