/*
 * Wraps a clear-selection callback as a no-argument function that forwards every call.
 */
package com.talnemex.smartphone.features.filters.dialog

internal class OptionsGroupClearAction(
    private val onClearSelectionClick: () -> Unit
) : Function0<Unit> {

    override fun invoke() {
        onClearSelectionClick()
    }

}
