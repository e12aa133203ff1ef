/*
 * Holds one reusable composable lambda for animated content. It draws the drawable whose resource
 * id is the current target state as a full-size Icon, tinted with the colour from the
 * playIconColor theme attribute. Callers pass it where an AnimatedContentScope receiver and an Int
 * state are expected.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import theme.AttrIds

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.talnemex.common.utils.colorAttribute

object ComposableSingletonsPlayerFullscreenKt {
    // Animated icon content; the target state is a drawable resource id.
    val lambda_1: @Composable AnimatedContentScope.(Int) -> Unit = { targetState ->
        val primaryIcon = painterResource(targetState)
        val tintColor = colorAttribute(AttrIds.playIconColor)
        Icon(
            painter = primaryIcon,
            contentDescription = "Play",
            modifier = Modifier.fillMaxSize(),
            tint = tintColor,
        )
    }
}
