/*
 * Binds the sign up view model's flows to the fragment. One-shot events open dialogs, show
 * messages or navigate, and state changes re-run the button callback. Each flow runs in its own
 * coroutine in the view lifecycle scope. flowWithLifecycle pauses each flow whenever the fragment
 * falls below RESUMED. collectLatest cancels unfinished handling when a newer value arrives.
 */
package com.talnemex.smartphone.screens.auth.signup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal fun SignUpFragment.collectSignUpState(
    data: SignUpViewModel,
    onLoadingOrAvailabilityOrLoginOrPasswordChanged: () -> Unit,
) {
    // Runs once before any collection starts, so the button reflects the current state even if no
    // flow emits.
    onLoadingOrAvailabilityOrLoginOrPasswordChanged()
    // Collection stops below RESUMED and restarts on resume.
    val state = Lifecycle.State.RESUMED
    viewLifecycleOwner.lifecycleScope.launch {
        data.eulaAcceptanceRequired.flowWithLifecycle(lifecycle, state).collectLatest {
            showEulaAcceptanceDialog()
        }
    }
    viewLifecycleOwner.lifecycleScope.launch {
        data.alreadyRegisteredMessage.flowWithLifecycle(lifecycle, state).collectLatest {
            showAlreadyRegisteredDialog(it)
        }
    }
    viewLifecycleOwner.lifecycleScope.launch {
        data.infoMessage.flowWithLifecycle(lifecycle, state).collectLatest {
            showInfoMessage(it)
        }
    }
    viewLifecycleOwner.lifecycleScope.launch {
        // Each emitted credentials value navigates to the confirmation screen.
        data.credentials().flowWithLifecycle(lifecycle, state).collectLatest {
            navigateToConfirmation(it)
        }
    }
    // Availability, loading, login and password changes all re-evaluate the sign up button state.
    viewLifecycleOwner.lifecycleScope.launch {
        data.userAvailability.flowWithLifecycle(lifecycle, state).collectLatest {
            onLoadingOrAvailabilityOrLoginOrPasswordChanged()
        }
    }
    viewLifecycleOwner.lifecycleScope.launch {
        data.loading().flowWithLifecycle(lifecycle, state).collectLatest {
            onLoadingOrAvailabilityOrLoginOrPasswordChanged()
        }
    }
    viewLifecycleOwner.lifecycleScope.launch {
        data.login.flowWithLifecycle(lifecycle, state).collectLatest {
            onLoadingOrAvailabilityOrLoginOrPasswordChanged()
        }
    }
    viewLifecycleOwner.lifecycleScope.launch {
        data.password.flowWithLifecycle(lifecycle, state).collectLatest {
            onLoadingOrAvailabilityOrLoginOrPasswordChanged()
        }
    }
}
