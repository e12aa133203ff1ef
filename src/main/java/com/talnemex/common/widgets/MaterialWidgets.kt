package com.talnemex.common.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A button that takes the colours and elevation of the Material 2 theme, for rows of chips and
 * similar toggles.
 */
@Composable
fun buttonM3(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = MaterialTheme.shapes.small,
    border: BorderStroke? = null,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    content: @Composable RowScope.() -> Unit
) {
    androidx.compose.material.Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        border = border,
        colors = colors,
        elevation = elevation,
        content = content,
    )
}

/**
 * A Material 3 filled button.
 */
@Composable
fun ButtonM3(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        // As in MaterialYouButton: the callers' Material 2 Text reads the Material 2 content colour.
        content = {
            CompositionLocalProvider(LocalContentColor provides androidx.compose.material3.LocalContentColor.current) { content() }
        },
    )
}

/**
 * A Material 3 filled button in the primary colour of the app theme.
 */
@Composable
fun MaterialYouButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = androidx.compose.material3.ButtonDefaults.shape,
    content: @Composable RowScope.() -> Unit
) {
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        colors = androidx.compose.material3.ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colors.primary,
            contentColor = MaterialTheme.colors.onPrimary,
        ),
        // The callers' Material 2 Text and Icon read the Material 2 content colour: given the button's.
        content = {
            CompositionLocalProvider(LocalContentColor provides androidx.compose.material3.LocalContentColor.current) { content() }
        },
    )
}

/**
 * A Material 3 outlined button.
 */
@Composable
fun outlinedButtonM3(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    androidx.compose.material3.OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        content = content,
    )
}

/**
 * A Material 3 card with a flat container colour and elevation.
 */
@Composable
fun cardM3(
    modifier: Modifier = Modifier,
    shape: Shape = CardDefaults.shape,
    containerColor: Color = MaterialTheme.colors.surface,
    border: BorderStroke? = null,
    elevation: Dp = 1.dp,
    content: @Composable ColumnScope.() -> Unit
) {
    androidx.compose.material3.Card(
        modifier = modifier,
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = containerColor),
        elevation = CardDefaults.cardElevation(defaultElevation = elevation),
        border = border,
        content = content,
    )
}

/**
 * A Material 3 extended floating action button whose content is given as text.
 */
@Composable
fun extendedFloatingActionButtonM3(
    text: @Composable RowScope.() -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = FloatingActionButtonDefaults.extendedFabShape,
) {
    androidx.compose.material3.ExtendedFloatingActionButton(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        // The Material 2 surface, apart from the icons its callers tint with the Material 2 onSurface (iconTint).
        containerColor = MaterialTheme.colors.surface,
        contentColor = MaterialTheme.colors.onSurface,
        // As in MaterialYouButton: the callers' Material 2 Text reads the Material 2 content colour.
        content = {
            CompositionLocalProvider(LocalContentColor provides androidx.compose.material3.LocalContentColor.current) { text() }
        },
    )
}
