/*
 * Holds two fixed composable lambdas for the audioshow details screen: an empty slot, and the
 * details icon from a vector resource tinted with the theme's onSurface colour and given no
 * content description.
 */
package com.talnemex.smartphone.screens.contentDetails.audioshows

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

import resources.Drawables

object AudioshowDetailsComposables {
    // Slot that intentionally renders nothing.
    val emptyContent: @Composable () -> Unit = {}

    val iconContent: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(Drawables.audioshow_details_icon),
            contentDescription = null,
            tint = MaterialTheme.colors.onSurface
        )
    }
}
