/*
 * Draws a gradient strip along the bottom of the screen, fading from transparent at the top to the
 * theme background at the bottom. The strip is drawn only when the configuration is portrait and
 * the player flow reports true. Its height is a pixel State read during composition, so a change
 * to the State recomposes the strip at the new height.
 */
package com.talnemex.smartphone.composable.primitives

import android.content.res.Configuration.ORIENTATION_PORTRAIT
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import com.talnemex.common.player.PlayerController
import ui.pxToDp

@Composable
fun NavigationBarShadow(
    height: State<Int>
) {
    val isFullScreenPlayerShownFlow = PlayerController.isPlayerIdleOrChannelActiveFlow()
    // Here the name isFullscreen stands for portrait orientation only, and any other orientation
    // hides the strip.
    val isFullscreen = LocalConfiguration.current.orientation == ORIENTATION_PORTRAIT
    // collectAsState starts at false, so nothing is drawn until the flow emits true.
    val isPlayerShown by isFullScreenPlayerShownFlow.collectAsState(false)

    if (isFullscreen && isPlayerShown) {
        // The outer full-size box gives the strip a parent edge to align against. The inner
        // align(BottomStart) overrides the TopStart content alignment.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The pixel height is converted with pxToDp, because Modifier.height takes dp.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(pxToDp(height.value))
                    .align(alignment = Alignment.BottomStart)
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                MaterialTheme.colors.background
                            )
                        )
                    )
            )
        }
    }
}
