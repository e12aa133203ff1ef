/*
 * Makes an element clickable with no ripple and no click action.
 */
package com.talnemex.smartphone.screens.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

internal class NoRippleClickable {

    /**
     * Declared as a member extension, so it can be called only with a NoRippleClickable instance
     * in scope.
     */
    fun Modifier.noRippleClickable(): Modifier = composed {
        val interactionSource = remember { MutableInteractionSource() }
        clickable(
            interactionSource = interactionSource,
            indication = null,
        ) {
        }
    }
}
