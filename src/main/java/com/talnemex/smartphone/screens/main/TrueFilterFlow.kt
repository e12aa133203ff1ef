/*
 * Filters a Boolean flow down to its true values, so first() suspends until the source emits true.
 */
package com.talnemex.smartphone.screens.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrueFilterFlow(private val source: Flow<Boolean>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(TrueFilterCollector(collector))
    }
}
