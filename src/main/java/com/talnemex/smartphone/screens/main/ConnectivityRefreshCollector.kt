/*
 * Flow collector that refreshes the activity's router on every emitted boolean and ignores the
 * value itself.
 */
package com.talnemex.smartphone.screens.main

import kotlinx.coroutines.flow.FlowCollector

class ConnectivityRefreshCollector(
    private val activity: MainActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = onStateChanged(value)

    suspend fun onStateChanged(@Suppress("UNUSED_PARAMETER") value: Boolean) {
        activity.router.refresh()
    }
}
