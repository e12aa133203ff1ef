/*
 * Forwards only true values to the downstream collector and drops false ones.
 */
package com.talnemex.smartphone.screens.personal.devices

import kotlinx.coroutines.flow.FlowCollector

class FilterFlowCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) downstream.emit(value)
    }
}
