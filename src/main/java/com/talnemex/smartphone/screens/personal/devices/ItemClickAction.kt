/*
 * Row click handler: opens the dialog for this row's device by storing it in the shared dialog
 * state.
 */
package com.talnemex.smartphone.screens.personal.devices

import androidx.compose.runtime.MutableState
import com.talnemex.common.users.dtos.UserDeviceData

internal class ItemClickAction(
    private val stateShowDialog: MutableState<UserDeviceData?>,
    private val item: UserDeviceData
) : () -> Unit {
    override fun invoke() {
        stateShowDialog.value = item
    }
}
