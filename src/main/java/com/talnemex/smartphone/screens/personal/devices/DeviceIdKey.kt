package com.talnemex.smartphone.screens.personal.devices

import com.talnemex.common.users.dtos.UserDeviceData

// Lazy list key of a device item.
internal object DeviceIdKey : Function1<UserDeviceData, Any> {
  /**
   * The device id is the key, so it must be unique within the list.
   */
  override fun invoke(device: UserDeviceData): Any = device.id

}
