/*
 * Dismiss action for the rent-expiration dialog: it clears fragment.stateFlow without starting
 * playback.
 */
package com.talnemex.smartphone.screens.contentDetails

internal class RenderAvailabilityDismissAction(private val fragment: VodContentDetailsFragment) :
    Function0<Unit> {
    override fun invoke(): Unit {
        fragment.stateFlow.value = null
    }
}
