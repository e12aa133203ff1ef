/*
 * Writes each new text field value into the shared device-name state, and can be passed directly
 * as a (TextFieldValue) -> Unit callback.
 */
package com.talnemex.smartphone.screens.personal.devices

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class DeviceNameUpdater(private val stateNewDeviceName: MutableState<TextFieldValue>) :
    (TextFieldValue) -> Unit {

    fun updateName(value: TextFieldValue) {
        stateNewDeviceName.value = value
    }

    override fun invoke(value: TextFieldValue) = updateName(value)
}
