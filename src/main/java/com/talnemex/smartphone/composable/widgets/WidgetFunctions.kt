/*
 * Lower-case composables that forward to this package's button and progress widgets under other
 * parameter names, with enabled passed on as isEnabled and color as textColor. Every button form
 * gives onClick a no-op default. Only circularProgress has logic of its own: it picks one of the
 * two forms of the Material indicator.
 */
package com.talnemex.smartphone.composable.widgets

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.talnemex.common.utils.accent
import theme.appButtonColors

/**
 * The call forms the screens use for the buttons of Buttons.kt.
 */
@Composable
fun filledTextButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    colors: ButtonColors = appButtonColors(),
    onClick: () -> Unit = {},
) = FilledTextButton(
    modifier = modifier,
    text = text,
    isEnabled = enabled,
    contentPadding = contentPadding,
    colors = colors,
    onClick = onClick,
)

/**
 * Takes only modifier, text, enabled and onClick, so this form cannot pass padding or colours on
 * to the outlined button.
 */
@Composable
fun outlinedTextButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) = OutlinedTextButton(modifier = modifier, text = text, isEnabled = enabled, onClick = onClick)

/**
 * The colour is resolved from the theme at the call site and handed on as textColor.
 */
@Composable
fun textButton(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colors.onBackground,
    onClick: () -> Unit = {},
) = TextButton(modifier = modifier, text = text, textColor = color, onClick = onClick)

/**
 * A circular progress in the accent colour: indeterminate without [progress], otherwise filled to
 * [progress] (0..1).
 */
@Composable
fun circularProgress(
    modifier: Modifier = Modifier,
    progress: Float? = null,
) {
    // Null means an indeterminate spinner, while a value such as 0.25f draws a quarter ring. Both
    // branches use the theme's accent colour, so switching between them keeps the same look.
    if (progress == null) {
        CircularProgressIndicator(modifier = modifier, color = MaterialTheme.colors.accent)
    } else {
        CircularProgressIndicator(progress = progress, modifier = modifier, color = MaterialTheme.colors.accent)
    }
}

/**
 * Same shape as outlinedTextButton. The no-op onClick default lets a placeholder button be
 * declared without a handler.
 */
@Composable
fun flatTextButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) = FlatTextButton(modifier = modifier, text = text, isEnabled = enabled, onClick = onClick)
