/*
 * Hands each minimizable state of the activity to its player destinations watcher.
 */
package com.talnemex.smartphone.screens.main

import kotlinx.coroutines.flow.collectLatest

/**
 * collectLatest cancels an unfinished watch call when a newer state arrives.
 */
internal suspend fun watchMinimizableStates(activity: MainActivity) = activity
    .minimizableState
    .collectLatest { activity.playerContentDestinationsWatcher.watch(it) }
