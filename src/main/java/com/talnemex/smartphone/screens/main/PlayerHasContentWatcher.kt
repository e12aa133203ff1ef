/*
 * Collects the given Boolean flow into a PlayerHasContentCollector for the activity, and watch
 * suspends until that flow completes or is cancelled.
 */
package com.talnemex.smartphone.screens.main

import kotlinx.coroutines.flow.Flow

internal class PlayerHasContentWatcher(
    private val playerHasContentFlow: Flow<Boolean>,
    private val activity: MainActivity
) {
    suspend fun watch() = playerHasContentFlow.collect(
        PlayerHasContentCollector(activity)
    )
}
