/*
 * Maps a list index to the lazy-list key of the device at that index, using the supplied key
 * function.
 */
package com.talnemex.smartphone.screens.personal.devices

import com.talnemex.common.users.dtos.UserDeviceData

class KeyAtIndex(private val key: Function1<UserDeviceData, Any>, private val items: List<UserDeviceData>) :
    Function1<Int, Any> {
  public fun keyAt(index: Int): Any = key(items.get(index))

  override fun invoke(index: Int): Any = keyAt(index)

}
