/*
 * Click action for the availability button that chooses between a rent-expiration dialog and the
 * trailer. It shows the dialog by setting fragment.stateFlow, and the dismiss and retry actions it
 * creates later clear that same flow.
 */
package com.talnemex.smartphone.screens.contentDetails

import android.content.res.Resources
import app.ui.binding.PlayerScreenBinding2
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.features.contentDetails.getRentExpiration
import java.util.Date

internal class RenderAvailabilityDialogAction(
    private val availability: WatchAvailabilityState,
    private val thisWith: PlayerScreenBinding2?,
    private val fragment: VodContentDetailsFragment,
    private val resources: Resources,
    private val identity: ContentIdentity,
) : Function0<Unit> {
    override fun invoke(): Unit {
        // With an expiration date a dialog is shown first; otherwise playback starts right away.
        val it: Date? = availability.getRentExpiration()
        // With a rent expiration date, only the dialog state is set and playback waits for the
        // retry action.
        if (it != null) {
            fragment.stateFlow.value =
                getDialogUiState(
                    resources,
                    identity.type,
                    it,
                    RenderAvailabilityDismissAction(fragment),
                    RenderAvailabilityRetryAction(fragment)
                )
        } else {
            // On this path stateFlow is not written, so any value it already holds stays as it
            // was.
            fragment.playTrailerFor(fragment.getPlayerContent())
        }
    }
}
