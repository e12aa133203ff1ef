/*
 * Modifier transform that appends a zero-dp size, so the element it wraps is measured at 0 by 0.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object PlayerOverlayInnerSizeModifier : (Modifier) -> Modifier {
    override fun invoke(it: Modifier): Modifier = it.size(0.dp)
}
