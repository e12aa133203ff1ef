/*
 * Applies a width and height to the given modifier, read from two Dp states each time it is
 * invoked.
 */
package com.talnemex.common.composable.carditem

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class CardItemSizeModifier(private val animW: State<Dp>, private val animH: State<Dp>) : (Modifier) -> Modifier {

    override fun invoke(runIf: Modifier): Modifier {
        return runIf.size(width = animW.value, height = animH.value)
    }

}
