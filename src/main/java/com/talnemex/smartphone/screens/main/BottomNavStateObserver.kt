/*
 * Forwards each change of the activity's inner minimizable state to a BottomNavStateCollector.
 */
package com.talnemex.smartphone.screens.main

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class BottomNavStateObserver(
    private val activity: MainActivity,
) {
    suspend fun run() {
        activity.minimizableState
            .map { state -> state.minimizableState }
            .distinctUntilChanged()
            .collect(BottomNavStateCollector(activity))
    }
}
