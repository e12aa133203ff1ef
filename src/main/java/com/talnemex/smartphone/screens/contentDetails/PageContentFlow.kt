/*
 * Turns a flow of page states into a flow of their contents by wrapping each collector in
 * PageContentCollector.
 */
package com.talnemex.smartphone.screens.contentDetails

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PageContentFlow(private val source: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(PageContentCollector(collector))
    }
}
