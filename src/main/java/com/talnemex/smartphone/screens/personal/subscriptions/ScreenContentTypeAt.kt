/*
 * Adapts an item-based content type function to an index lookup through items[index]. An index
 * outside items throws IndexOutOfBoundsException.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

class ScreenContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
