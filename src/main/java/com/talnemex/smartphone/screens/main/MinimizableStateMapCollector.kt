/*
 * Wraps a collector of minimizable states so that it accepts holders, passing on each holder's
 * state.
 */
package com.talnemex.smartphone.screens.main

import com.talnemex.smartphone.screens.player.MinimizableState
import kotlinx.coroutines.flow.FlowCollector
import playerstate.MinimizableStateHolder

private class MinimizableStateMapCollector(
    private val collector: FlowCollector<MinimizableState>
) : FlowCollector<MinimizableStateHolder> {
    /**
     * Suspends until the wrapped collector has handled the state.
     */
    override suspend fun emit(value: MinimizableStateHolder) = collector.emit(value.state)
}
