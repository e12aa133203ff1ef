/*
 * Wraps a hide-body callback as a no-argument function that forwards each call.
 */
package com.talnemex.smartphone.features.filters.dialog

internal class OptionsGroupHideBodyAction(
    private val onHideBodyClick: () -> Unit
) : Function0<Unit> {

    override fun invoke() {
        onHideBodyClick()
    }

}
