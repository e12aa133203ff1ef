/*
 * Provides an ObservePlayerContentWithAvailabilityState as a no-argument function, fetching it
 * from the Toothpick root scope on every call.
 */
package com.talnemex.common.player

import com.talnemex.common.player.usecases.ObservePlayerContentWithAvailabilityState
import toothpick.ktp.KTP

object ObservePlayerContentFactory : () -> ObservePlayerContentWithAvailabilityState {
    override fun invoke(): ObservePlayerContentWithAvailabilityState {
        return KTP.openRootScope().getInstance(ObservePlayerContentWithAvailabilityState::class.java, null)
    }
}
