/*
 * For each emitted string, calls showShareChooser with the activity and that string so it can be
 * shared.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.smartphone.screens.main.MainActivity
import kotlinx.coroutines.flow.FlowCollector

internal class StringCollector(
    private val activity: MainActivity,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        showShareChooser(activity, value)
    }
}
