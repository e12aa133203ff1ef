/*
 * Each invoke copies the view model's isSignUpEnabled result into Compose state, so readers of
 * that state recompose.
 */
package com.talnemex.smartphone.screens.auth.signup

import androidx.compose.runtime.MutableState

internal class SignUpButtonEnabledUpdater(
    private val signUpButtonEnabled: MutableState<Boolean>,
    private val data: SignUpViewModel,
) : () -> Unit {
    override fun invoke() {
        signUpButtonEnabled.value = data.isSignUpEnabled()
    }
}
