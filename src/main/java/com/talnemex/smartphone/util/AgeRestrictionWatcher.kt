/*
 * Watches a fragment's stream of watch-availability states and handles each adult check that is
 * not yet confirmed. If a PIN is needed for age restriction, it asks for the PIN. Otherwise it
 * shows a full-screen age question through the caller's dialog state. Confirming passes the state
 * to the shared age restriction manager. Declining, backing out of the PIN or dismissing the
 * dialog all go through handleAgeConfirmationDeclined.
 */
package com.talnemex.smartphone.util

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.base.WithAgeRestriction
import com.talnemex.common.users.security.PinManager
import com.talnemex.smartphone.composable.widgets.AgeRestrictionQuestion
import com.talnemex.smartphone.screens.base.getRouter
import com.talnemex.smartphone.screens.common.FullScreenUiState
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.common.runWithPinCheck
import com.talnemex.smartphone.screens.main.Router
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * setDialogState receives the question dialog to show, and null to close it after a confirmation.
 */
fun Fragment.ageRestrictionWatcher(
    watchAvailabilityFlow: Flow<WatchAvailabilityState>,
    handler: WithAgeRestriction,
    setDialogState: (UiState?) -> Unit,
) {
    // The collection runs in the view lifecycle scope, so it needs an existing view and stops when
    // the view is destroyed.
    viewLifecycleOwner.lifecycleScope.launch {
        watchAvailabilityFlow
            .distinctUntilChanged()
            // Only adult checks that were not confirmed yet need handling
            .filter { it is WatchAvailabilityState.AdultCheckRequired && it.ageRestrictionConfirmed.not() }
            .collect { state ->
                if (state is WatchAvailabilityState.AdultCheckRequired && UserInfo.isNeedPinCheckForAgeRestriction()) {
                    // The overlay is hidden while the PIN screen is up and is shown again on both
                    // the back and the success outcome.
                    getRouter().setOverlayVisible(false)
                    runWithPinCheck(
                        reason = PinManager.PinAction.AgeRestrictionForKid,
                        onBack = {
                            handleAgeConfirmationDeclined(handler, getRouter())
                            getRouter().setOverlayVisible(true)
                        },
                        onSuccess = {
                            ManagerHolder.ageRestrictionManager.onAdultCheckRequired(state)
                            getRouter().setOverlayVisible(true)
                        }
                    )
                } else {
                    // Without a PIN requirement the user answers in a full-screen dialog, and
                    // dismissing it counts as a decline.
                    setDialogState(FullScreenUiState(onDismiss = {
                        handleAgeConfirmationDeclined(handler, getRouter())
                    }) {
                        // remember keeps one confirm lambda across recompositions until state or
                        // setDialogState changes.
                        val onConfirm = remember(state, setDialogState) {
                            {
                                // The filter does not narrow the type, so this check lets the
                                // captured state be smart-cast.
                                if (state is WatchAvailabilityState.AdultCheckRequired) {
                                    ManagerHolder.ageRestrictionManager.onAdultCheckRequired(state)
                                }
                                setDialogState(null)
                            }
                        }
                        AgeRestrictionQuestion(
                            state = state,
                            onConfirm = onConfirm,
                            onDecline = {
                                handleAgeConfirmationDeclined(handler, getRouter())
                            },
                            modifier = Modifier.fillMaxSize()
                        )
                    })
                }
            }
    }
}

/**
 * This is the common decline path used by PIN back, dialog dismiss and the decline button.
 */
fun handleAgeConfirmationDeclined(
    handler: WithAgeRestriction,
    router: Router,
) {
    handler.ageConfirmationDeclined()
    ManagerHolder.ageRestrictionManager.onAgeRestrictionFailed()
    // Popping the back stack leaves the restricted screen only after the handler and manager have
    // been told.
    router.popBackStack()
}
