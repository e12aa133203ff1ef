package com.talnemex.smartphone.screens.channelDetails

import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically

/**
 * Supplies the exit transition by combining a vertical shrink with a fade-out.
 */
internal object ChannelLocalExitTransitionProviderLambda : () -> ExitTransition {
    override operator fun invoke(): ExitTransition =
        shrinkVertically() + fadeOut()
}
