/*
 * Renders the user's linked devices and lets them rename a device in a dialog or unlink it from a
 * row's delete button after a PIN check. State comes from DevicesViewModel flows (loading flag,
 * device list, error text, last unlinked device, unlink flag and rename flags). The composables
 * collect these flows as state. One-shot values such as messages, an unlinked device or a rename
 * success are consumed during composition and then written back to null, so they act only once. A
 * single remembered MutableState holding the selected device links the list and the dialog:
 * clicking a row sets it, and dismissing the dialog clears it. The back action and the list header
 * both depend on canManageDevices.
 */
package com.talnemex.smartphone.screens.personal.devices

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.talnemex.common.composable.CircularProgress
import com.talnemex.common.features.viewmodels.personal.DevicesViewModel
import com.talnemex.common.users.dtos.UserDeviceData
import com.talnemex.common.users.security.PinManager
import com.talnemex.common.utils.textPrimary
import com.talnemex.common.utils.textSecondary
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.common.runWithPinCheck
import com.talnemex.smartphone.util.composables.lazyColumnBottomContentPadding
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import res.Dimens
import res.Strings

/**
 * Fragment for the devices screen. The factory lambda gets the fragment and its launch arguments,
 * and substitutes an empty Bundle when none were passed, so DevicesViewModelFactory never receives
 * null.
 */
class DevicesFragment : ComposeFragment<DevicesViewModel>(
    DevicesViewModel::class,
    { fragment, bundle -> DevicesViewModelFactory(fragment, bundle ?: android.os.Bundle()) }
) {
    init {
        // Back press goes to the profiles screen for users who can manage devices; otherwise it
        // pops the back stack to the previous entry.
        onBackPressed = {
            if (viewModel.canManageDevices) {
                router.navigateToProfiles()
            } else {
                router.popBackStack()
            }
        }
    }

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        // The toolbar title is written on every composition of content, so it follows the current
        // string resources.
        stateToolbarTitle.value = stringResource(Strings.devices)

        val lazyColumnState = rememberLazyListState()
        // While this is true, the loading branch below hides both the list and the empty-state
        // text.
        val isLoading = viewModel.isUpdatingDevices.collectAsState()
        val stateDevices = viewModel.devices.collectAsState()
        // Holds the device whose rename dialog is open, or null when no dialog is shown. Item
        // writes it on click, and EditDialog clears it through its dismiss lambda.
        val stateShowDialog = remember {
            mutableStateOf<UserDeviceData?>(null)
        }

        val errorMessageFlow = viewModel.errorMessage
        // When an error message is present, a snackbar is launched in composeScope and the flow is
        // reset to null right away. The recomposition that follows then reads null, so the same
        // message is not shown a second time.
        errorMessageFlow.collectAsState().value?.let { message ->
            composeScope.launch { scaffoldState.snackbarHostState.showSnackbar(message) }
            errorMessageFlow.value = null
        }

        val unlinkedDeviceFlow = viewModel.lastUnlinkedDevice
        // Same consume-once pattern for an unlinked device. A device with no displayName is
        // formatted into the message as an empty string.
        unlinkedDeviceFlow.collectAsState().value?.let { device ->
            val message = stringResource(Strings.device_unlinked, device.displayName ?: "")
            composeScope.launch { scaffoldState.snackbarHostState.showSnackbar(message) }
            unlinkedDeviceFlow.value = null
        }

        // Leaves the screen as soon as the flow reports true.
        LaunchedEffect(Unit) {
            // filter plus first suspends until the flow first emits true. Because the effect is
            // keyed on Unit, it starts once when this content enters composition and is cancelled
            // if the content leaves first.
            viewModel.isUnlinking.filter { it }.first()
            router.navigateToProfiles()
        }

        Box(Modifier.fillMaxSize()) {
            // Branch order matters: the spinner wins while loading even if devices are already
            // known, and the empty text appears only once loading has finished with an empty list.
            when {
                isLoading.value -> {
                    CircularProgress(
                        Modifier
                            .wrapContentSize()
                            .align(Alignment.Center)
                    )
                }

                stateDevices.value.isEmpty() -> {
                    Text(
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(dimensionResource(Dimens.dp_16)),
                        text = stringResource(Strings.no_devices),
                        color = MaterialTheme.colors.textPrimary,
                        style = MaterialTheme.typography.body1
                    )
                }

                else -> {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = lazyColumnBottomContentPadding()),
                        state = lazyColumnState
                    ) {
                        // The header row exists only for users allowed to manage devices. Its
                        // fixed key "header" keeps it separate from the device item keys.
                        if (viewModel.canManageDevices) {
                            item(key = "header") {
                                Text(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(dimensionResource(Dimens.dp_16)),
                                    text = stringResource(Strings.devices),
                                    style = MaterialTheme.typography.h6
                                )
                            }
                        }
                        // Each item is keyed by its device id. An item without an id falls back to
                        // its hashCode, so rows keep their identity when the list changes.
                        items(stateDevices.value, key = { it.device.id ?: it.hashCode() }) { device ->
                            Item(device, stateShowDialog)
                        }
                    }
                }
            }
        }

        // The dialog is composed outside the Box, whenever a device is selected, and it overlays
        // whichever branch is showing.
        stateShowDialog.value?.let {
            EditDialog(it, stateShowDialog)
        }
    }

    @Composable
    private fun Item(
        item: UserDeviceData,
        stateShowDialog: MutableState<UserDeviceData?>
    ) {
        // A device lacking an icon, display name or OS name is skipped entirely: the row returns
        // before drawing anything and takes no space in the list.
        val typePainter = item.deviceIconRes?.let { painterResource(it) } ?: return
        val name = item.displayName ?: return
        val os = item.displayOsName ?: return

        // Decides the icon and OS text tint, and whether the trailing slot shows a dot or a delete
        // button.
        val isCurrentDevice = item.device.isCurrentDevice

        Row(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable {
                    // Selecting the row opens EditDialog for this device on the next recomposition
                    // of content.
                    stateShowDialog.value = item
                }
                .padding(dimensionResource(Dimens.dp_16)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = Modifier.size(42.dp),
                painter = typePainter,
                contentDescription = null,
                colorFilter = ColorFilter.tint(
                    if (isCurrentDevice) MaterialTheme.colors.textPrimary else MaterialTheme.colors.textSecondary
                )
            )
            // weight(1f) gives the text column all width left between the icon and the trailing
            // slot, so long names and OS strings ellipsize on one line instead of pushing the
            // trailing element out.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .padding(
                        horizontal = dimensionResource(Dimens.dp_8)
                    )
            ) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    text = name,
                    color = MaterialTheme.colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.subtitle1
                )
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    text = os,
                    color = if (isCurrentDevice) MaterialTheme.colors.textPrimary else MaterialTheme.colors.textSecondary,
                    fontWeight = FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.body2
                )
            }
            // Only rows for devices other than the current one get a delete button.
            if (isCurrentDevice) {
                // Small dot marking the device in use
                Box(
                    modifier = Modifier
                        .padding(end = 19.dp)
                        .size(10.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colors.primary)
                        .align(Alignment.CenterVertically)
                )
            } else {
                IconButton(
                    onClick = {
                        runWithPinCheck(PinManager.PinAction.RemoveDevice) {
                            viewModel.unlinkDevice(item)
                        }
                    }
                ) {
                    Icon(
                        Icons.Filled.Delete,
                        null,
                        tint = MaterialTheme.colors.primary
                    )
                }
            }
        }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    private fun EditDialog(
        item: UserDeviceData,
        stateShowDialog: MutableState<UserDeviceData?>
    ) {
        // As in Item, the dialog composes nothing when the icon, name or OS name is missing.
        val typePainter = item.deviceIconRes?.let { painterResource(it) } ?: return
        val name = item.displayName ?: return
        val os = item.displayOsName ?: return
        val nameFocusRequester = remember { FocusRequester() }
        val keyboardController = LocalSoftwareKeyboardController.current
        // The field state is seeded with the current name once, when the dialog enters
        // composition. User edits are kept across recompositions until the dialog leaves.
        var stateNewDeviceName by remember {
            mutableStateOf(
                TextFieldValue(
                    text = name
                )
            )
        }
        // Hides the soft keyboard and clears the selection. content then stops composing the
        // dialog on its next recomposition.
        val dismiss = {
            keyboardController?.hide()
            stateShowDialog.value = null
        }

        // Resets the rename state, then focuses the name field with the cursor at its end.
        LaunchedEffect(item) {
            // Clearing the rename flags first stops state from a previous dialog from disabling
            // the field, marking it as an error, or immediately dismissing the new dialog through
            // renameSuccess.
            viewModel.isRenaming.value = false
            viewModel.renameError.value = null
            viewModel.renameSuccess.value = null
            // The short delay gives the dialog time to compose the text field before focus is
            // requested on its FocusRequester.
            delay(100)
            nameFocusRequester.requestFocus()
            // Collapses the selection to the end of the text. For the name "Pixel" (length 5),
            // that is TextRange(5, 5), so the cursor sits after the last character.
            stateNewDeviceName = stateNewDeviceName.copy(
                selection = TextRange(
                    stateNewDeviceName.text.length,
                    stateNewDeviceName.text.length
                )
            )
            // Hidden after focusing, so the field starts focused with the cursor placed, but
            // without the soft keyboard until the user taps it.
            keyboardController?.hide()
        }

        val isRenaming = viewModel.isRenaming.collectAsState()
        val renameError = viewModel.renameError.collectAsState()

        val renameSuccessFlow = viewModel.renameSuccess
        // A rename success closes the dialog and is reset to null, so the next dialog that opens
        // does not close at once.
        renameSuccessFlow.collectAsState().value?.let {
            dismiss()
            renameSuccessFlow.value = null
        }
        Dialog(
            onDismissRequest = {
                dismiss()
            },
            content = {
                val textFieldModifier = remember {
                    Modifier.fillMaxWidth()
                }
                Box(
                    modifier = Modifier
                        .background(
                            color = MaterialTheme.colors.surface,
                            shape = MaterialTheme.shapes.medium
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                color = MaterialTheme.colors.surface,
                                shape = MaterialTheme.shapes.small
                            )
                            .padding(
                                horizontal = dimensionResource(Dimens.dp_16),
                                vertical = dimensionResource(Dimens.dp_16)
                            ),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            modifier = Modifier.size(42.dp),
                            painter = typePainter,
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(MaterialTheme.colors.onSurface)
                        )
                        Text(
                            text = os,
                            color = MaterialTheme.colors.textSecondary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.body2
                        )
                        Spacer(
                            modifier = Modifier.height(
                                dimensionResource(Dimens.dp_16),
                            )
                        )
                        // The field is disabled while a rename is in progress and shows error
                        // styling whenever renameError holds a message. The keyboard Done action
                        // submits the current text straight to editDeviceName, without the checks
                        // that enable the OK button.
                        OutlinedTextField(
                            modifier = textFieldModifier
                                .focusRequester(nameFocusRequester),
                            value = stateNewDeviceName,
                            onValueChange = {
                                stateNewDeviceName = it
                            },
                            enabled = !isRenaming.value,
                            isError = renameError.value != null,
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Sentences
                            ),
                            singleLine = true,
                            keyboardActions = KeyboardActions(onDone = {
                                viewModel.editDeviceName(
                                    item,
                                    stateNewDeviceName.text
                                )
                            })
                        )
                        val errorMessage = renameError.value
                        if (errorMessage != null) {
                            Spacer(
                                modifier = Modifier.height(
                                    dimensionResource(Dimens.dp_8),
                                )
                            )
                            val configuration = LocalConfiguration.current
                            // The error text is given the full screen width in dp, taken from the
                            // current configuration, rather than the column's width.
                            val screenWidth = configuration.screenWidthDp.dp
                            Text(
                                modifier = Modifier
                                    .width(screenWidth),
                                text = errorMessage,
                                color = MaterialTheme.colors.error,
                                style = MaterialTheme.typography.caption
                            )
                        }

                        // derivedStateOf recomputes only when the field text changes. For an
                        // original name "Pixel": "Pixel" gives false, an empty field gives false,
                        // and "Pixel 7" gives true. Whitespace-only text counts as non-empty.
                        val saveButtonEnabled = remember(name, item) {
                            derivedStateOf {
                                stateNewDeviceName.text != name && stateNewDeviceName.text.isNotEmpty()
                            }
                        }
                        val focusManager = LocalFocusManager.current
                        Spacer(
                            modifier = Modifier.height(
                                dimensionResource(Dimens.dp_8),
                            )
                        )
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(
                                dimensionResource(Dimens.dp_8),
                            )
                        ) {
                            // Cancel force-clears focus and then dismisses. The rename flags are
                            // left as they are; they are reset the next time a dialog opens.
                            OutlinedButton(
                                modifier = Modifier
                                    .weight(1f),
                                border = ButtonDefaults.outlinedBorder,
                                onClick = {
                                    focusManager.clearFocus(true)
                                    dismiss()
                                },
                                shape = MaterialTheme.shapes.small
                            ) {
                                Text(
                                    text = stringResource(id = android.R.string.cancel),
                                    color = MaterialTheme.colors.primary,
                                    textAlign = TextAlign.Center,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.button
                                )
                            }
                            // OK clears focus and requests the rename. The dialog stays open until
                            // renameSuccess arrives, and the button stays disabled while
                            // isRenaming is true or the name is unchanged or empty.
                            Button(
                                onClick = {
                                    focusManager.clearFocus(force = true)
                                    viewModel.editDeviceName(
                                        item,
                                        stateNewDeviceName.text
                                    )
                                },
                                modifier = Modifier.weight(1f),
                                enabled = !isRenaming.value && saveButtonEnabled.value,
                                shape = MaterialTheme.shapes.small
                            ) {
                                Text(
                                    text = stringResource(id = android.R.string.ok),
                                    textAlign = TextAlign.Center,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    color = MaterialTheme.colors.onPrimary,
                                    style = MaterialTheme.typography.button.copy(
                                        lineHeight = TextUnit.Unspecified
                                    )
                                )
                            }
                        }
                    }
                }
            }
        )
    }
}
