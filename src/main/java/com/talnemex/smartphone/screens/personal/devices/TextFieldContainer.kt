/*
 * Draws a caller-supplied text field inside a box with a rounded, theme-dependent background and
 * configurable inner padding, with the field aligned to the top start.
 */
package com.talnemex.smartphone.screens.personal.devices

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import colors.BlockingOverlayHolder

internal class TextFieldContainer(private val textFieldPadding: Dp) {
    @Composable
    fun layoutTextField(textField: @Composable () -> Unit) {
        // Dark theme uses half-transparent black, while light theme takes its colour from
        // BlockingOverlayHolder.inputBackground().
        val backgroundColor = if (isSystemInDarkTheme()) {
            Color.Black.copy(0.5f)
        } else BlockingOverlayHolder.inputBackground()
        Box(
            modifier = Modifier
                .background(backgroundColor, RoundedCornerShape(5.dp))
                .padding(textFieldPadding),
            contentAlignment = Alignment.TopStart,
            content = {
                textField()
            }
        )
    }
}
