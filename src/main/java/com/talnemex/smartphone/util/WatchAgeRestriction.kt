/*
 * Ties an age question dialog to a content availability flow, scoped to the fragment's view
 * lifecycle.
 */
package com.talnemex.smartphone.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.base.WithAgeRestriction
import com.talnemex.common.users.AgeRestrictionManager
import com.talnemex.smartphone.composable.widgets.AgeRestrictionQuestion
import com.talnemex.smartphone.screens.common.FullScreenUiState
import com.talnemex.smartphone.screens.common.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * While the fragment's view is resumed, asks for the viewer's age each time [availability] says the content needs
 * it: confirming passes the check ([AgeRestrictionManager]), declining tells [handler]; either closes the question.
 */
fun watchAgeRestriction(
    fragment: Fragment,
    availability: Flow<WatchAvailabilityState?>,
    handler: WithAgeRestriction,
    setDialogState: (UiState?) -> Unit,
) {
    // Uses the view's lifecycle, so collection ends when the view is destroyed; viewLifecycleOwner
    // throws if there is no view yet, so this must be called once the view exists.
    val owner = fragment.viewLifecycleOwner
    owner.lifecycleScope.launch {
        // Records whether this collector opened the question, so a later state clears the dialog
        // only if one is showing.
        var asking = false
        // Equal successive states are dropped, and collection pauses below RESUMED and restarts on
        // resume.
        availability.distinctUntilChanged().flowWithLifecycle(owner.lifecycle, Lifecycle.State.RESUMED).collect { state ->
            if (state is WatchAvailabilityState.AdultCheckRequired) {
                asking = true
                // Dismissing the dialog and declining share this action.
                val decline = {
                    setDialogState(null)
                    handler.ageConfirmationDeclined()
                }
                setDialogState(
                    FullScreenUiState(onDismiss = decline) {
                        AgeRestrictionQuestion(
                            state = state,
                            onConfirm = {
                                setDialogState(null)
                                AgeRestrictionManager.onAdultCheckRequired(state)
                            },
                            onDecline = decline,
                        )
                    }
                )
            } else if (asking) {
                asking = false
                setDialogState(null)
            }
        }
    }
}
