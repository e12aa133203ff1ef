/*
 * Compose checkbox widgets whose colours come only from the current MaterialTheme and transparent.
 * Check draws a bare Material Checkbox and reports each toggle through onClick. CheckWithLabel
 * puts that same Check in a full-width row, followed by a caption-styled label. Both are
 * stateless, so the caller owns the checked value and must pass the new value back for the box to
 * change.
 */
package com.talnemex.smartphone.composable.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Checkbox
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.talnemex.common.utils.defaultTextColor

private val TouchTargetSize = 24f.dp
private val StrokeWidth = 2f.dp
private val CheckBoxSize = 20f.dp
private val DefaultPadding = 2.dp
private val BorderWidth = 2.dp

// Checkbox without the enforced minimum interactive size.
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Check(
    isChecked: Boolean,
    onClick: (Boolean) -> Unit
) {
    // Turning off minimum interactive enforcement stops Material from padding the checkbox out to
    // its minimum touch target, so it takes only its own drawn size and sits close to neighbours
    // such as the label in CheckWithLabel.
    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
        // onCheckedChange receives the requested new state, but isChecked is not changed here, so
        // the box flips only when the caller recomposes with that value. Colours go to
        // CheckBoxColors by position, built from the theme's background and onBackground and from
        // transparent.
        Checkbox(
            checked = isChecked,
            onCheckedChange = onClick,
            colors = CheckBoxColors(
                MaterialTheme.colors.background,
                MaterialTheme.colors.background,
                MaterialTheme.colors.onBackground,
                Color.Transparent,
                MaterialTheme.colors.onBackground,
                Color.Transparent,
                MaterialTheme.colors.onBackground,
                MaterialTheme.colors.onBackground,
                MaterialTheme.colors.onBackground,
                MaterialTheme.colors.onBackground,
                MaterialTheme.colors.background
            ),
        )
    }
}

/**
 * The labelColor default is read from the surrounding MaterialTheme at composition time, so it
 * follows whichever theme wraps the call.
 */
@Composable
fun CheckWithLabel(
    modifier: Modifier = Modifier,
    label: String,
    isChecked: Boolean,
    labelColor: Color = MaterialTheme.colors.defaultTextColor(),
    onClick: (Boolean) -> Unit
) {
    // Vertical centring keeps the box and the caption text aligned whichever of them is taller.
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Check(isChecked, onClick)
        Spacer(modifier = Modifier.size(8.dp))
        Text(
            text = label,
            color = labelColor,
            style = MaterialTheme.typography.caption
        )
    }
}
