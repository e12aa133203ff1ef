package com.talnemex.smartphone.screens.personal.devices

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the upstream values that are true.
class FilterFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collection wraps its own downstream collector, so a single FilterFlow can be
        // collected several times.
        upstream.collect(FilterFlowCollector(collector))
    }
}
