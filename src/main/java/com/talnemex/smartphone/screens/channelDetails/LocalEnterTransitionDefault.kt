/*
 * Supplies an enter transition that combines a vertical slide, an expansion from the top edge and
 * a fade starting at 30% opacity, all running together.
 */
package com.talnemex.smartphone.screens.channelDetails

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.ui.Alignment

object LocalEnterTransitionDefault : () -> EnterTransition {
    override fun invoke(): EnterTransition {
        // Each call builds a new combined transition rather than returning a shared one.
        return slideInVertically() + expandVertically(expandFrom = Alignment.Top) +
                fadeIn(initialAlpha = 0.3f)
    }
}
