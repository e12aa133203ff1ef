/*
 * Connects the sign-in fragment to its view model. It first runs the shared change callback once,
 * then launches one coroutine in viewScope for each view model stream, and each of these collects
 * through collectWhenResumed with the fragment as owner. Changes to login, password, availability
 * and loading all go into that one callback. MSISDN data, info messages, navigation, credentials,
 * register prompts and send-password text each drive their own UI reaction. The register-prompt
 * stream is collected only when the login form type is not IMPLICIT.
 */
package com.talnemex.smartphone.screens.auth.signin

import ag.StringsMobile
import androidx.compose.runtime.MutableState
import com.talnemex.common.api.auth.config.AuthConfigItem
import kotlinx.coroutines.launch

internal suspend fun SignInFragment.observeSignInState(
    onLoadingOrAvailabilityOrLoginOrPasswordChanged: () -> Unit,
    data: SignInViewModel,
    signInMsisdnButtonVisible: MutableState<Boolean>,
    signInMsisdnButtonText: MutableState<String>,
    updateSendPasswordButtonState: () -> Unit,
) {
                // Runs once before any collector starts, so the buttons show the current values at
                // once and not only after a stream emits.
                onLoadingOrAvailabilityOrLoginOrPasswordChanged()
                // Each stream gets its own coroutine because collect suspends until its stream
                // ends, so collects placed one after another in a single coroutine would wait on
                // each other.
                viewScope.launch(block = {
                    data.userAvailability.collectWhenResumed(this@observeSignInState) {
                        onLoadingOrAvailabilityOrLoginOrPasswordChanged()
                    }
                })
                viewScope.launch(block = {
                    data.isLoading.collectWhenResumed(this@observeSignInState) {
                        onLoadingOrAvailabilityOrLoginOrPasswordChanged()
                    }
                })
                viewScope.launch(block = {
                    data.login.collectWhenResumed(this@observeSignInState) {
                        onLoadingOrAvailabilityOrLoginOrPasswordChanged()
                    }
                })
                viewScope.launch(block = {
                    data.password.collectWhenResumed(this@observeSignInState) {
                        onLoadingOrAvailabilityOrLoginOrPasswordChanged()
                    }
                })
                viewScope.launch(block = {
                    data.msisdnData.collectWhenResumed(this@observeSignInState) { msisdnData ->
                        msisdnData?.let {
                            signInMsisdnButtonVisible.value = true
                            signInMsisdnButtonText.value =
                                getString(StringsMobile.msisdn_sign_in_button, msisdnData.msisdn)
                        } ?: run {
                            signInMsisdnButtonVisible.value = false
                        }
                    }
                })
                viewScope.launch(block = {
                    data.infoMessage.collectWhenResumed(this@observeSignInState) { message ->
                        toastManager.show(message = message, isError = false)
                    }
                })
                // Every navigation event opens the root destination, whatever value it carries.
                viewScope.launch(block = {
                    data.navigationEvents.collectWhenResumed(this@observeSignInState) {
                        action(SignInFragmentDirections.actionOpenRoot())
                    }
                })
                viewScope.launch(block = {
                    data.credentials.collectWhenResumed(this@observeSignInState) { credentials ->
                        saveCredentials(credentials)
                    }
                })
                // With an IMPLICIT login form this stream is never collected, so no unknown-login
                // dialog is shown.
                if (data.authConfig.loginFormType != AuthConfigItem.LoginFormType.IMPLICIT) {
                    viewScope.launch(block = {
                        data.registerPrompt.collectWhenResumed(this@observeSignInState) { prompt ->
                            showUnknownLoginDialog(prompt)
                        }
                    })
                }
                viewScope.launch(block = {
                    data.sendPasswordButtonTextRes.collectWhenResumed(this@observeSignInState) {
                        // The emitted value is ignored, because the updater reads
                        // sendPasswordButtonTextRes.value itself.
                        updateSendPasswordButtonState()
                    }
                })
}
