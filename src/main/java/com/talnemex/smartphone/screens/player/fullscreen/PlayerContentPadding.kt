package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The padding around the video in the collapsed player, which [PlayerOverlayMeasurePolicy] grows
 * into while the player collapses.
 */
internal fun getContentPadding(): Dp = 8.dp
