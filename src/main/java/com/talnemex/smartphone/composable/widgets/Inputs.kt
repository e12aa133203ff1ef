/*
 * Single-line Compose text inputs built on Material OutlinedTextField, all with one look: accent
 * text, cursor and focused border, an inactive unfocused border, a label hint, and below the field
 * either an error caption or, when there is no error, a plain caption. Each input tracks its own
 * focus through onFocusChanged, and that flag drives the hint and trailing icon colours. The
 * caller owns the text: edits are reported through onValueChange and the field shows whatever
 * value is passed in on the next recomposition. The dropdown variant is the plain editable field
 * set to read-only, with an arrow icon.
 */
package com.talnemex.smartphone.composable.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.talnemex.common.utils.accentColor
import com.talnemex.common.utils.captionColor
import com.talnemex.common.utils.inactiveColor
import resources.Drawables

/**
 * Keeps a TextFieldValue so the caret survives recomposition while the caller still holds the text
 * as a String. With onDone left null, the keyboard's Done action does nothing.
 */
@Composable
fun OutlinedEditText(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    onDone: (() -> Unit)? = null,
    hint: String? = null,
    error: String? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    filterInput: (String) -> String ={it},
    caption: String? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
) {
    // Starts false and is written only by onFocusChanged, so it reflects focus as of the last
    // focus event.
    var isFocused by remember { mutableStateOf(false) }
    // Used only for the trailing icon colours. The typed text itself is always drawn in the accent
    // colour.
    val textColor = if (isFocused) MaterialTheme.colors.accentColor() else MaterialTheme.colors.inactiveColor()

    // When the caller passes a string that differs from this state, it is shown with the caret
    // placed at the end of the text, e.g. "abc" gives selection 3..3, and an empty value
    // gives 0..0. Selection changes that arrive without a new value are kept in this state between
    // recompositions.
    var textFieldValueState by remember {
        // Built once on first composition with no key, so later changes to value do not reset it.
        // The shownValue check below handles those changes.
        mutableStateOf(
            TextFieldValue(
                value,
                selection = if (value.isEmpty()) TextRange.Zero else TextRange(value.length, value.length)
            )
        )
    }
    // The stored state is used only when its text matches value, which keeps the user's caret. For
    // example, state "ab" with the caret at 1 and value "ab" keeps the caret at 1, while value
    // "xyz" shows a new value with the caret at 3. That new value is not written back to state
    // until the next edit.
    val shownValue = if (textFieldValueState.text == value) textFieldValueState else TextFieldValue(
        value,
        selection = if (value.isEmpty()) TextRange.Zero else TextRange(value.length, value.length)
    )
    // The Column gets a bare Modifier, so the caller's modifier sizes and pads only the text field
    // and not the captions under it.
    Column(modifier = Modifier) {
        // Each edit runs through filterInput before it is stored or reported, so the field and the
        // caller both see the filtered text. If the filter changes the text, the caller gets the
        // filtered value and the caret is kept within it.
        OutlinedTextField(
            value = shownValue,
            onValueChange = {
                val newText = filterInput.invoke(it.text)
                textFieldValueState = it.copy(text = newText)
                onValueChange.invoke(newText)
            },
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .onFocusChanged {
                    // A focus change recomposes the hint and the trailing icon colours.
                    isFocused = it.isFocused
                },
            enabled = enabled,
            readOnly=readOnly,
            textStyle = MaterialTheme.typography.subtitle1,
            label = {
                val hasError = !error.isNullOrBlank()
                Hint(hint, hasError, isFocused)
            },
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            keyboardActions = KeyboardActions(onDone = { onDone?.invoke() }),
            isError = !error.isNullOrBlank(),
            trailingIcon = trailingIcon,
            singleLine = true,
            maxLines = 1,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = MaterialTheme.colors.accentColor(),
                focusedBorderColor = MaterialTheme.colors.accentColor(),
                cursorColor = MaterialTheme.colors.accentColor(),
                unfocusedBorderColor = MaterialTheme.colors.inactiveColor(),
                trailingIconColor = textColor,
                errorTrailingIconColor = textColor,
            )
        )

        // A blank error counts as no error here, as it does for isError and the hint colour. So "
        // " shows neither the error caption nor the error styling, and the caption is shown
        // instead.
        ErrorCaption(error)
        if (error.isNullOrBlank()) {
            Caption(caption)
        }
    }
}

/**
 * A password-style field where the String goes straight to OutlinedTextField, so there is no input
 * filter and the caret is handled by the String overload. The trailing icon is always the
 * visibility toggle.
 */
@Composable
fun OutlinedEditTextWithMask(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit,
    hint: String? = null,
    error: String? = null,
    enabled: Boolean = true,
    keyboardType: KeyboardType = KeyboardType.Text,
    masked: Boolean = true,
    caption: String? = null,
) {
    // Set from masked only on first composition; rememberSaveable also restores it after
    // recreation, so later changes to masked are ignored. masked = true starts with the text
    // hidden.
    var passwordVisible by rememberSaveable { mutableStateOf(!masked) }
    var isFocused by remember { mutableStateOf(false) }
    val textColor = if (isFocused) MaterialTheme.colors.accentColor() else MaterialTheme.colors.inactiveColor()

    Column(modifier = Modifier) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .onFocusChanged {
                    isFocused = it.isFocused
                },
            enabled = enabled,
            textStyle = MaterialTheme.typography.subtitle1,
            label = {
                val hasError = !error.isNullOrBlank()
                Hint(hint, hasError, isFocused)
            },
            visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            keyboardActions = KeyboardActions(onDone = { onDone() }),
            isError = !error.isNullOrBlank(),
            trailingIcon = { PasswordTrailingIcon(passwordVisible) { passwordVisible = !passwordVisible } },
            singleLine = true,
            maxLines = 1,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = MaterialTheme.colors.accentColor(),
                focusedBorderColor = MaterialTheme.colors.accentColor(),
                cursorColor = MaterialTheme.colors.accentColor(),
                unfocusedBorderColor = MaterialTheme.colors.inactiveColor(),
                trailingIconColor = textColor,
                errorTrailingIconColor = textColor,
            )
        )
        // Follows the same rule as the unmasked field: the error caption replaces the caption
        // whenever the error is not blank.
        ErrorCaption(error)
        if (error.isNullOrBlank()) {
            Caption(caption)
        }
    }
}

/**
 * A read-only OutlinedEditText whose arrow icon follows expanded. Nothing here writes expanded; it
 * is only read to pick the icon, so opening and closing the list is up to the caller.
 */
@Composable
@Suppress("DEPRECATION")
fun DropdownEditText(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit = {},
    hint: String? = null,
    error: String? = null,
    enabled: Boolean = true,
    expanded: MutableState<Boolean> = mutableStateOf(false),
    keyboardType: KeyboardType = KeyboardType.Text,
    caption: String? = null,
) {
    // The default filterInput, which returns its input, applies here. Because readOnly is true,
    // typing does not change the text, and the shown value comes only from value.
    OutlinedEditText(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        value = value,
        onValueChange = onValueChange,
        onDone = { onDone() },
        hint = hint,
        error = error,
        enabled = enabled,
        readOnly = true,
        keyboardType = keyboardType,
        caption = caption,
        trailingIcon = { DropdownTrailingIcon(expanded.value.not()) }
    )
}

/**
 * Draws nothing for null or blank text. Otherwise it shows up to three lines in the theme's error
 * colour, cut off with an ellipsis and indented 16dp.
 */
@Composable
private fun ErrorCaption(error: String?) {
    if (!error.isNullOrBlank()) {
        Text(
            text = error,
            modifier = Modifier.padding(start = 16.dp, top = 1.dp),
            color = MaterialTheme.colors.error,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = MaterialTheme.typography.caption,
        )
    }
}

/**
 * Same layout as ErrorCaption, but in captionColor. Callers draw it only when there is no error.
 */
@Composable
private fun Caption(text: String?) {
    if (!text.isNullOrBlank()) {
        Text(
            text = text,
            modifier = Modifier.padding(start = 16.dp, top = 1.dp),
            color = MaterialTheme.colors.captionColor(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = MaterialTheme.typography.caption,
            )
    }
}

/**
 * Used as the field's label. A null hint draws nothing, but an empty or blank hint still draws a
 * Text.
 */
@Composable
private fun Hint(hint: String?, hasError: Boolean, isFocused: Boolean = false) {
    hint?.run {
        // An error takes priority over focus. For example, a field that has an error and is
        // focused shows the hint in the error colour, not the accent colour.
        val textColor = when {
            hasError -> MaterialTheme.colors.error
            isFocused -> MaterialTheme.colors.accentColor()
            else -> MaterialTheme.colors.inactiveColor()
        }
        Text(
            text = hint,
            color = textColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
    }
}

/**
 * Shows the open-eye or closed-eye image depending on isVisible. The click only calls back; the
 * caller flips its own state, which recomposes this icon with the other image.
 */
@Composable
private fun PasswordTrailingIcon(isVisible: Boolean, onClick: () -> Unit) {
    val image = if (isVisible) painterResource(Drawables.passwordVisible) else painterResource(Drawables.passwordHidden)
    IconButton(onClick = { onClick() }) {
        Icon(
            painter = image,
            contentDescription = "",
        )
    }
}

/**
 * Not clickable itself. It only shows the collapsed or expanded image, with 20dp of end padding
 * inside the trailing slot.
 */
@Composable
private fun DropdownTrailingIcon(isCollapsed: Boolean) {
    val image = if (isCollapsed) painterResource(Drawables.dropdownCollapsed) else painterResource(Drawables.dropdownExpanded)
    Box(modifier = Modifier.padding(end = 20.dp)) {
        Icon(
            painter = image,
            contentDescription = "",
        )
    }
}
