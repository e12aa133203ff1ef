/*
 * Forwards only the content of each emitted page state to the wrapped collector. A value that is
 * not a PageState fails the cast.
 */
package com.talnemex.smartphone.screens.contentDetails

import com.talnemex.common.ui.pagestate.PageState
import kotlinx.coroutines.flow.FlowCollector

class PageContentCollector<T>(private val collector: FlowCollector<Any?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as PageState<*>).content)
    }
}
