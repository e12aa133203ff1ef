/*
 * Row menu handler: passes this row's device to the fragment's view model through
 * onDeviceMenuClick.
 */
package com.talnemex.smartphone.screens.personal.devices

import com.talnemex.common.users.dtos.UserDeviceData

internal class ItemMenuAction(
    private val fragment: DevicesFragment,
    private val item: UserDeviceData
) : () -> Unit {
    override fun invoke() {
        DevicesFragment.viewModelOf(fragment).onDeviceMenuClick(item)
    }
}
