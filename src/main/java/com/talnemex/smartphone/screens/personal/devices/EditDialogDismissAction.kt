/*
 * Closes the device dialog by clearing the shown device, then hides the soft keyboard when a
 * controller exists.
 */
package com.talnemex.smartphone.screens.personal.devices

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.talnemex.common.users.dtos.UserDeviceData

internal class EditDialogDismissAction(
    private val stateShowDialog: MutableState<UserDeviceData?>,
    private val keyboardController: SoftwareKeyboardController?
) : () -> Unit {
    override fun invoke() {
        stateShowDialog.value = null
        keyboardController?.hide()
    }
}
