/*
 * A content-type function that returns null for every item.
 */
package com.talnemex.smartphone.screens.personal.devices

object NoContentType : Function1<Any?, Nothing?> {
  override fun invoke(item: Any?): Nothing? = null

}
