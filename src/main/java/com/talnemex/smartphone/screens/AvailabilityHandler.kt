/*
 * Turns a watch-availability state into one follow-up action: playback, a purchase or agreement
 * prompt, a retry, or navigation to the auth or subscription screen. The owner supplies the
 * callbacks, and only the two screen navigations go through the NavController directly.
 */
package com.talnemex.smartphone.screens

import android.content.Context
import androidx.navigation.NavController
import com.talnemex.common.api.auth.config.license.SentenceWithLinks
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.purchasableContent.Purchasable
import resources.ViewIds

class AvailabilityHandler(
    private val context: Context?,
    private val navController: NavController,
    val onPlay: () -> Unit,
    private val onPurchaseRequired: (Purchasable.Content) -> Unit,
    private val onEulaAcceptanceRequired: (SentenceWithLinks) -> Unit,
    private val onTryAgain: () -> Unit,
) {
    fun handleAvailability(availability: WatchAvailabilityState) {
        // One branch runs per call, and any state not matched below falls into the empty else
        // branch, so it produces no action at all.
        when (availability) {
            is WatchAvailabilityState.PurchaseRequired -> {
                onPurchaseRequired(availability.content)
            }
            is WatchAvailabilityState.ReadyToWatch -> {
                onPlay()
            }
            is WatchAvailabilityState.EulaAcceptanceRequired -> {
                onEulaAcceptanceRequired(availability.sentence)
            }
            is WatchAvailabilityState.AuthRequired -> {
                navController.navigate(ViewIds.authScreen)
            }
            is WatchAvailabilityState.UnpaidSubscription -> {
                navController.navigate(ViewIds.subscriptionScreen)
            }
            is WatchAvailabilityState.Error -> {
                // An error state calls the retry callback instead of showing anything here.
                onTryAgain()
            }
            else -> {}
        }
    }
}
