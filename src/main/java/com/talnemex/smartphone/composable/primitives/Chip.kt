/*
 * Draws a selectable chip as a flat, fixed-height, rounded button whose colours depend on whether
 * it is selected. Selected chips use the primary fill with onPrimary content and no outline.
 * Unselected chips use the background fill with onBackground content and a 1dp onBackground
 * outline.
 */
package com.talnemex.smartphone.composable.primitives

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talnemex.common.widgets.buttonM3

val ChipShape = RoundedCornerShape(8.dp)
val ChipHeight = 40.dp
val ChipPadding = 12.dp

@Composable
fun Chip(
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClicked: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // The caller's modifier comes first, so ChipHeight is applied after any size the caller set.
    val modifierChip = modifier.height(ChipHeight)
    // A null border draws no outline, so only unselected chips get the stroke.
    val border: BorderStroke? = if (selected) null else BorderStroke(
        1.dp, MaterialTheme.colors.onBackground
    )
    // Colours are read from MaterialTheme during composition, so the chip follows the current
    // theme.
    val background: Color = if (selected) MaterialTheme.colors.primary else MaterialTheme.colors.background
    val textColor: Color = if (selected) MaterialTheme.colors.onPrimary else MaterialTheme.colors.onBackground
    // The content lambda runs in the button's RowScope, so callers place icon and label in a row.
    // Zero default and pressed elevation keep the chip flat when tapped.
    buttonM3(
        onClick = onClicked,
        modifier = modifierChip,
        shape = ChipShape,
        border = border,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = background,
            contentColor = textColor
        ),
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp
        ),
        content = content
    )
}
