/*
 * When invoked, reads the shared name state at that moment and asks the fragment's view model to
 * rename the given device to its text.
 */
package com.talnemex.smartphone.screens.personal.devices

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.talnemex.common.users.dtos.UserDeviceData

class EditDeviceAction(
    private val fragment: DevicesFragment,
    private val item: UserDeviceData,
    private val stateNewDeviceName: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.editDeviceName(item, stateNewDeviceName.value.text)
    }

}
