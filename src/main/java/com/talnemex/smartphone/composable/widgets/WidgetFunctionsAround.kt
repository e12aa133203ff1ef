/*
 * Thin composables that forward to this package's widgets under other names and parameter orders.
 * In filledImageButton, painter becomes image and text becomes the image's content description,
 * not visible text. In the others, text becomes label or value and selected becomes isSelected.
 * Switch, as called in SimpleSwitch and SwitchWithIcon, resolves to the Switch of this package,
 * which wraps the Material one. SwitchWithIcon is the only one here that lays out more than one
 * widget.
 */
package com.talnemex.smartphone.composable.widgets

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.talnemex.common.utils.accent
import image.ImageSource
import theme.appButtonColors

/**
 * The call forms of the debug menu and the UI kit demo for the widgets of Buttons.kt, CheckBox.kt,
 * Inputs.kt, RadioButton.kt and Switch.kt.
 */
@Composable
fun filledImageButton(
    painter: ImageSource,
    modifier: Modifier = Modifier,
    tint: Color = MaterialTheme.colors.onPrimary,
    text: String? = null,
    shape: Shape = CircleShape,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    colors: ButtonColors = appButtonColors(),
    onClick: () -> Unit,
) = FilledImageButton(
    image = painter,
    modifier = modifier,
    tint = tint,
    imageContentDescription = text,
    shape = shape,
    contentPadding = contentPadding,
    colors = colors,
    onClick = onClick,
)

/** The outlined button. */
@Composable
fun Button(text: String, enabled: Boolean = true, onClick: () -> Unit = {}) =
    OutlinedTextButton(text = text, isEnabled = enabled, onClick = onClick)

/**
 * The flat counterpart of Button. Like Button, ButtonFilled and ButtonFinish, it takes no
 * modifier, so callers cannot size or pad these buttons.
 */
@Composable
fun ButtonFlat(text: String, enabled: Boolean = true, onClick: () -> Unit = {}) =
    FlatTextButton(text = text, isEnabled = enabled, onClick = onClick)

/**
 * Leaves the filled button's colours at their defaults. ButtonFinish differs only by passing the
 * accent and onSecondary colours.
 */
@Composable
fun ButtonFilled(text: String, enabled: Boolean = true, onClick: () -> Unit = {}) =
    FilledTextButton(text = text, isEnabled = enabled, onClick = onClick)

/** The filled button of a flow's last step, in the accent colour. */
@Composable
fun ButtonFinish(text: String, enabled: Boolean = true, onClick: () -> Unit = {}) =
    FilledTextButton(
        text = text,
        isEnabled = enabled,
        colors = appButtonColors(MaterialTheme.colors.accent, MaterialTheme.colors.onSecondary),
        onClick = onClick,
    )

/**
 * Renames the parameters so that text becomes label, checked becomes isChecked and the callback
 * becomes onClick.
 */
@Composable
fun CheckboxWithLabel(text: String, checked: Boolean, onCheckedChanged: (Boolean) -> Unit) =
    CheckWithLabel(label = text, isChecked = checked, onClick = onCheckedChanged)

/**
 * Leaves the keyboard type and the done action at OutlinedEditText's defaults. PasswordField below
 * is the form that sets both.
 */
@Composable
fun CustomTextField(text: String, onTextChanged: (String) -> Unit, placeholderText: String? = null, error: String? = null) =
    OutlinedEditText(value = text, onValueChange = onTextChanged, hint = placeholderText, error = error)

/** A password input; the edit text is always one line, so [singleLine] changes nothing. */
@Composable
fun PasswordField(
    text: String,
    onTextChanged: (String) -> Unit,
    error: String? = null,
    placeholderText: String? = null,
    @Suppress("UNUSED_PARAMETER") singleLine: Boolean = true,
    onDoneClick: (() -> Unit)? = null,
) = OutlinedEditText(
    value = text,
    onValueChange = onTextChanged,
    onDone = onDoneClick,
    hint = placeholderText,
    error = error,
    keyboardType = KeyboardType.Password,
)

/**
 * The callback takes no argument, so the caller decides the new selection itself.
 */
@Composable
fun RadioText(text: String, selected: Boolean, onClick: () -> Unit) =
    RadioButton(text = text, isSelected = selected, onClick = onClick)

/**
 * Calls this package's Switch with its default modifier.
 */
@Composable
fun SimpleSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit) =
    Switch(checked = checked, onCheckedChange = onCheckedChange)

/** The switch with an icon beside it that shows its state (a check when on, a cross when off). */
@Composable
fun SwitchWithIcon(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // CenterVertically keeps the icon level with the switch even though the two differ in height.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Switch(checked = checked, onCheckedChange = onCheckedChange)
        // An 8 dp square. Inside the row only its width shows, as the gap between the switch and
        // the icon.
        Spacer(modifier = Modifier.size(8.dp))
        // The icon follows checked: true shows the check mark and false shows the cross. A null
        // contentDescription marks the icon as decorative for accessibility, since the switch
        // already carries the state.
        Icon(if (checked) Icons.Default.Check else Icons.Default.Close, contentDescription = null)
    }
}
