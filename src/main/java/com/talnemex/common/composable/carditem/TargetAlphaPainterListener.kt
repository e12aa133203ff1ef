/*
 * Watches Coil painter states and sets the shared target alpha to 1 on success; loading and error
 * states leave it unchanged.
 */
package com.talnemex.common.composable.carditem

import androidx.compose.runtime.MutableFloatState
import coil.compose.AsyncImagePainter

internal class TargetAlphaPainterListener(
    private val targetAlpha: MutableFloatState
) : (AsyncImagePainter.State) -> Unit {

    override fun invoke(state: AsyncImagePainter.State) {
        if (state is AsyncImagePainter.State.Success) {
            targetAlpha.floatValue = 1f
        }
    }
}
