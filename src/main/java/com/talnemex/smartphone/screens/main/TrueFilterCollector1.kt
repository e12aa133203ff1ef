/*
 * Passes each true value on to the downstream collector and drops every false value.
 */
package com.talnemex.smartphone.screens.main

import kotlinx.coroutines.flow.FlowCollector

class TrueFilterCollector1(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
