package com.talnemex.smartphone.composable.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * A one-line text input with its [hint] as the label: each typed value goes through [format] before
 * [onValueChanged]; the keyboard's done action calls [onDone]. A non-blank [statusText] marks the
 * input as wrong and is shown under it (described as [errorHint]).
 */
@Composable
fun InputV2(
    modifier: Modifier = Modifier,
    value: String,
    onValueChanged: (String) -> Unit,
    onDone: () -> Unit = {},
    hint: String? = null,
    statusText: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    format: (String) -> String = { it },
    errorHint: String? = null,
) {
    val isError = !statusText.isNullOrBlank()
    Column(modifier = modifier) {
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = value,
            onValueChange = { onValueChanged(format(it)) },
            label = hint?.let { { Text(it) } },
            isError = isError,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onDone() }),
        )
        if (isError) {
            Text(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .semantics { errorHint?.let { contentDescription = it } },
                text = statusText.orEmpty(),
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.caption,
            )
        }
    }
}

/**
 * The screen's main action: a filled button with [text], disabled unless [enabled].
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) = FilledTextButton(modifier = modifier, text = text, isEnabled = enabled, onClick = onClick)
