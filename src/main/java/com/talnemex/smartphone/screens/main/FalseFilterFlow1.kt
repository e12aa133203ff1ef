/*
 * Each collect call collects upstream again through FalseFilterCollector1, so the given collector
 * sees only false values.
 */
package com.talnemex.smartphone.screens.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FalseFilterFlow1(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(FalseFilterCollector1(collector))
    }
}
