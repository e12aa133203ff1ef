/*
 * Decides whether biometric login can and may be used, keeps the user's opt-in flag in shared
 * preferences, and runs the system biometric prompt. showBiometricDialog first checks
 * isBiometricAvailable and isEnabledByUser, and builds the prompt only when both hold. Results go
 * back through the caller's flows: a success clears errorFlow and emits on successFlow, while
 * failures and errors write a message into errorFlow. The availability check and the prompt use
 * the same AUTHENTICATORS mask, so the prompt opens only when that mask can authenticate.
 */
package com.talnemex.common.features.security

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import com.talnemex.common.StringResources
import com.talnemex.kotlin.extensions.view.resolveString
import com.talnemex.tools.preferences.SharedPreferencesHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import toothpick.InjectConstructor

@InjectConstructor
class BiometricUtils(
    private val context: Context
) {
    fun isEnabledByUser(): Boolean {
        // If the preferences holder has no SharedPreferences, this returns false, the same as a
        // flag that was never set.
        return SharedPreferencesHolder.getInstance().sharedPreferences?.getBoolean(KEY_BIOMETRIC_ENABLED_BY_USER, false) ?: false
    }

    fun setEnabledByUser(enabled: Boolean) {
        // When SharedPreferences is null the write is skipped; apply stores the value
        // asynchronously.
        SharedPreferencesHolder.getInstance().sharedPreferences?.edit()?.putBoolean(KEY_BIOMETRIC_ENABLED_BY_USER, enabled)?.apply()
    }

    /**
     * Returns false without showing anything when biometrics are unavailable or the user has not
     * opted in; true means only that the prompt was started, not that it succeeded.
     */
    fun showBiometricDialog(fragment: Fragment, errorFlow: MutableStateFlow<String?>, successFlow: MutableSharedFlow<Unit>) : Boolean {
        if (!isBiometricAvailable() || !isEnabledByUser())
            return false
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                errorFlow.value = null
                // tryEmit returns false when the flow's buffer is full; the fallback coroutine
                // then suspends on the main dispatcher until the success can be delivered, so it
                // is not dropped.
                if (!successFlow.tryEmit(Unit)) {
                    CoroutineScope(Dispatchers.Main.immediate).launch { successFlow.emit(Unit) }
                }
            }

            override fun onAuthenticationError(errorCode: Int, errorString: CharSequence) {
                // Do not show error to user if it is intentionally cancelled
                val showError = errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON
                        && errorCode != BiometricPrompt.ERROR_USER_CANCELED
                if (showError) {
                    errorFlow.value = errorString.toString()
                }
            }

            // Called when a biometric is read but not recognised; the prompt stays open, so the
            // user can try again while seeing this message.
            override fun onAuthenticationFailed() {
                errorFlow.value = context.resolveString(StringResources.biometricFailed)
            }
        }
        // The negative button text is required here because the authenticator mask does not
        // include device credentials; confirmation is required after passive biometrics such as
        // face.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(context.resolveString(StringResources.biometricPromptTitle))
            .setNegativeButtonText(context.resolveString(android.R.string.cancel))
            .setAllowedAuthenticators(AUTHENTICATORS)
            .setConfirmationRequired(true)
            .build()
        // The prompt is bound to the fragment, which must still be attached when authenticate
        // runs.
        val biometricPrompt = BiometricPrompt(fragment, callback)
        biometricPrompt.authenticate(promptInfo)
        return true
    }

    fun isBiometricAvailable(): Boolean {
        // Any result other than BIOMETRIC_SUCCESS, such as missing hardware or nothing enrolled,
        // counts as unavailable.
        return BiometricManager.from(context).canAuthenticate(AUTHENTICATORS) == BiometricManager.BIOMETRIC_SUCCESS
    }

    companion object {
        /**
         * Accepts either the strong or the weak biometric class.
         */
        private const val AUTHENTICATORS = BiometricManager.Authenticators.BIOMETRIC_STRONG or
                BiometricManager.Authenticators.BIOMETRIC_WEAK
        private const val KEY_BIOMETRIC_ENABLED_BY_USER = "KEY_BIOMETRIC_ENABLED_BY_USER"
    }
}
