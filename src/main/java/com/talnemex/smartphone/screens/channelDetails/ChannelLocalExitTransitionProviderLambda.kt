package com.talnemex.smartphone.screens.channelDetails

import androidx.compose.animation.m_2
import androidx.compose.animation.q
import androidx.compose.animation.y

/**
 * Supplies the exit transition by combining a y() transition with a q() transition through c.
 */
private object ChannelLocalExitTransitionProviderLambda : Function0<m_2> {
    override operator fun invoke(): m_2 =
        y().c(q())
}
