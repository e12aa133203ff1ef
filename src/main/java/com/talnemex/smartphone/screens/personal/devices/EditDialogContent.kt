/*
 * Renders the body of the rename-device dialog: a header with the device type icon, a single-line
 * editable name and the OS label, then a status line, then Cancel and Save buttons. The class
 * keeps no state of its own. Loading and error states are read on each composition, the name field
 * writes edits through its change handler into stateNewDeviceName, and that same state decides
 * whether Save is enabled. Cancel calls dismiss, and Save runs EditDialogSave with fragment, item
 * and the name state. The focus requester is attached to the name field, so focus can only be
 * requested once the field is composed.
 */
package com.talnemex.smartphone.screens.personal.devices

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.talnemex.common.composable.circularProgress
import com.talnemex.common.users.dtos.UserDeviceData
import com.talnemex.common.utils.textPrimary
import com.talnemex.common.utils.textSecondary
import com.talnemex.smartphone.composable.widgets.DialogButton
import resources.Dimens
import resources.Strings

/**
 * Content of the rename device dialog.
 */
internal class EditDialogContent(
    private val stateLoading: State<Boolean>,
    private val stateErrorMessage: State<String?>,
    private val typePainter: Painter,
    private val nameFocusRequester: FocusRequester,
    private val stateNewDeviceName: MutableState<TextFieldValue>,
    private val os: String,
    private val dismiss: () -> Unit,
    private val fragment: DevicesFragment,
    private val item: UserDeviceData,
    private val name: String
) {
    /**
     * Declared as an operator so the caller composes the dialog by calling the instance like a
     * function.
     */
    @Composable
    operator fun invoke() {
        // clip comes before background so the fill takes the rounded 20dp shape, and padding comes
        // after background so the dialog padding is drawn inside the coloured area.
        val dialogModifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(20.dp))
            .background(MaterialTheme.colors.n())
            .padding(dimensionResource(Dimens.dialog_padding))
            // swallows clicks so they don't reach the dialog's background
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { }
            )

        // End alignment applies to children that do not set their own alignment; the progress
        // indicator and error text override it with align.
        Column(
            modifier = dialogModifier,
            horizontalAlignment = Alignment.End
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = 20.dp, bottom = dimensionResource(Dimens.dialog_spacing)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = typePainter,
                    contentDescription = null,
                    modifier = Modifier.size(42.dp),
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.textSecondary())
                )
                // weight(1f) gives this column all of the row's width left after the 42dp icon.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight()
                        .padding(start = dimensionResource(Dimens.dialog_spacing)),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The same start inset is used inside the field's decoration box and on the OS
                    // text, so both lines start at the same x position.
                    val textStartPadding = 5.dp
                    // The change handler is remembered without keys, so one instance is reused
                    // across recompositions and keeps the state object it was first built with.
                    BasicTextField(
                        value = stateNewDeviceName.value,
                        onValueChange = remember { EditDialogUpdateName(stateNewDeviceName) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .focusRequester(nameFocusRequester),
                        singleLine = true,
                        maxLines = 1,
                        textStyle = MaterialTheme.typography.c()
                            .copy(color = MaterialTheme.colors.textPrimary()),
                        cursorBrush = SolidColor(MaterialTheme.colors.textPrimary()),
                        decorationBox = { innerTextField ->
                            Box(modifier = Modifier.padding(start = textStartPadding)) {
                                // A decoration box has to call innerTextField exactly once; the
                                // Box only adds the start inset around it.
                                innerTextField()
                            }
                        }
                    )

                    Text(
                        text = os,
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(start = textStartPadding, top = 2.dp),
                        color = MaterialTheme.colors.textSecondary(),
                        style = MaterialTheme.typography.c()
                    )
                }
            }

            // Loading is checked first, so the spinner wins even when an error is also set. When
            // there is neither, an 18dp spacer matches the spinner size and the error's minimum
            // height, which keeps the buttons from jumping.
            val wait = stateLoading.value
            when {
                wait -> {
                    circularProgress(
                        Modifier
                            .size(18.dp)
                            .align(Alignment.CenterHorizontally)
                    )
                }
                stateErrorMessage.value != null -> {
                    // The value is read again here after the null check, so the elvis fallback
                    // only keeps the type non-null.
                    Text(
                        text = stateErrorMessage.value ?: "",
                        modifier = Modifier
                            .wrapContentWidth()
                            .defaultMinSize(minHeight = 18.dp)
                            .align(Alignment.Start),
                        color = MaterialTheme.colors.d(),
                        style = MaterialTheme.typography.e()
                    )
                }
                else -> {
                    Spacer(modifier = Modifier.fillMaxWidth().height(18.dp))
                }
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                // The cancel label comes from the platform string resources rather than the app's
                // own.
                DialogButton(
                    modifier = Modifier.wrapContentSize().weight(1f),
                    text = stringResource(android.R.string.cancel),
                    onClick = dismiss
                )
                // Reading the text during composition makes Save re-evaluate on every edit. For
                // example, with name "Phone", the texts "Phone" and "   " leave Save disabled,
                // while "Phone 2" enables it.
                val newName = stateNewDeviceName.value.text
                // The save action is rebuilt only when fragment or item changes; edits to the name
                // reach it through the shared state object.
                DialogButton(
                    modifier = Modifier.wrapContentSize().weight(1f),
                    text = stringResource(Strings.save),
                    enabled = newName.isNotBlank() && newName != name,
                    onClick = remember(fragment, item) { EditDialogSave(fragment, item, stateNewDeviceName) }
                )
            }
        }
    }
}
