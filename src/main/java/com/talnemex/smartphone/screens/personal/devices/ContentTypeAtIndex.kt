/*
 * Maps a list index to a content type by looking up the device at that index and passing it to the
 * supplied function.
 */
package com.talnemex.smartphone.screens.personal.devices

import com.talnemex.common.users.dtos.UserDeviceData

class ContentTypeAtIndex(private val contentType: Function1<UserDeviceData, Any?>,
    private val items: List<UserDeviceData>) : Function1<Int, Any?> {
  public fun contentTypeAt(index: Int): Any? = contentType(items.get(index))

  override fun invoke(index: Int): Any? = contentTypeAt(index)

}
