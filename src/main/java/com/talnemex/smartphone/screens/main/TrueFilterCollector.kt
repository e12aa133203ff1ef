/*
 * Passes only true values to the downstream collector and drops false values without emitting
 * anything.
 */
package com.talnemex.smartphone.screens.main

import kotlinx.coroutines.flow.FlowCollector

class TrueFilterCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
