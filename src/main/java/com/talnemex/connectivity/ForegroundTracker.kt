/*
 * Mirrors the app's foreground state from FirstInitializer into a StateFlow. It is seeded from
 * isInBackground, then updated by the listener's foreground and background events;
 * ConnectionStateProvider combines it so status is re-read on each change.
 */
package com.talnemex.connectivity

import android.app.Activity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.lifecycle.FirstInitializer

object ForegroundTracker {
    private val foregroundState = MutableStateFlow(isInForeground)
    val foregroundFlow: StateFlow<Boolean> = foregroundState.asStateFlow()

    init {
        FirstInitializer.addListener(object : FirstInitializer.ForegroundListenerAdapter() {
            override fun onForeground(activity: Activity) {
                foregroundState.value = true
            }

            override fun onBackground() {
                foregroundState.value = false
            }
        })
    }

    /**
     * It has no backing field, so reading it above, before its declaration, is fine.
     */
    val isInForeground get() = !FirstInitializer.isInBackground()
}
