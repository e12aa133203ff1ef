/*
 * Retry action for the rent-expiration dialog: it clears the dialog state, then plays the trailer
 * from the fragment's current player content.
 */
package com.talnemex.smartphone.screens.contentDetails

internal class RenderAvailabilityRetryAction(private val fragment: VodContentDetailsFragment) :
    Function0<Unit> {
    override fun invoke(): Unit {
        fragment.stateFlow.value = null
        fragment.playTrailerFor(fragment.getPlayerContent())
    }
}
