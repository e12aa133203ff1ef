/*
 * Forwards each emitted minimizable state to the activity's bottom navigation holder, along with a
 * bottom-bar flag.
 */
package com.talnemex.smartphone.screens.main

import com.talnemex.smartphone.screens.player.MinimizableState
import kotlinx.coroutines.flow.FlowCollector

internal class BottomNavStateCollector(private val activity: MainActivity) : FlowCollector<MinimizableState> {
    /**
     * The bar flag comes from the activity's current state value, not from the emitted value.
     */
    override suspend fun emit(value: MinimizableState) = activity
        .bottomNavHolder
        .setMinimizableState(value, activity.minimizableState.value.isBottomBarShown)
}
