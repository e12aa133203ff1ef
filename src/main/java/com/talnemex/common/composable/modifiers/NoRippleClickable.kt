/*
 * Gives an element a click handler that shows no press feedback. composed lets each element keep
 * its own interaction source.
 */
package com.talnemex.common.composable.modifiers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Makes the element clickable without a ripple or any other indication.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    // Remembered, so recomposition keeps the same source rather than making a new one.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = onClick,
    )
}
