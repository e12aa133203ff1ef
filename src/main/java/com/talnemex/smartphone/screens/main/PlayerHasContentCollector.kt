package com.talnemex.smartphone.screens.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Switches to the main dispatcher whenever the player reports that it has no content.
 */
internal class PlayerHasContentCollector(
    private val activity: MainActivity
) : FlowCollector<Boolean> {

    /**
     * Only false triggers work, and true values return without switching dispatchers, so no
     * context change happens while content is present.
     */
    private suspend fun onPlayerHasContentChanged(value: Boolean) {
        if (!value) {
            withContext(Dispatchers.Main) {
                activity.showSnackbarOnMainThread()
            }
        }
    }

    /**
     * Every upstream value is forwarded here; collection suspends until any main-thread work
     * finishes.
     */
    override suspend fun emit(value: Boolean) {
        onPlayerHasContentChanged(value)
    }
}
