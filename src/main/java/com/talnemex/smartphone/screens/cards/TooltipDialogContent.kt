/*
 * Holds the immutable values for a tooltip dialog: text, button label, icon resource, icon size
 * and icon center offsets.
 */
package com.talnemex.smartphone.screens.cards

import androidx.compose.ui.unit.DpSize

data class TooltipDialogContent(
    val text: String,
    val button : String,
    val iconCenterOffsetX : Float,
    val iconCenterOffsetY : Float,
    val iconRes : Int,
    val iconSize: DpSize
)
