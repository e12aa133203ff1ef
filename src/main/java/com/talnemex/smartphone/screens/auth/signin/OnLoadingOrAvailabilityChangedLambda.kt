package com.talnemex.smartphone.screens.auth.signin

import androidx.compose.runtime.MutableState

/**
 * Invoked when any of these flows has a value:
 * - data.password
 * - data.login
 * - data.userAvailability
 * - data.isLoading
 */
internal class OnLoadingOrAvailabilityChangedLambda(
    private val signInButtonEnabled: MutableState<Boolean>,
    private val data: SignInViewModel,
    private val updateSendPasswordButtonState: () -> Unit,
) : () -> Unit {
    /**
     * Reads the view model's current values, not the emitted one, then refreshes the
     * forgot-password link.
     */
    override fun invoke() {
        signInButtonEnabled.value = data.hasAvailabilityAndLoginAndPassword()

        updateSendPasswordButtonState.invoke()
    }
}
