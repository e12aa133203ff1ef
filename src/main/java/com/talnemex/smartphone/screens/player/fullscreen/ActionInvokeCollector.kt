/*
 * Runs the stored callback once for every Unit value the collected flow emits.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import kotlinx.coroutines.flow.FlowCollector

private class ActionInvokeCollector(
    private val callback: () -> Unit,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        callback.invoke()
    }
}
