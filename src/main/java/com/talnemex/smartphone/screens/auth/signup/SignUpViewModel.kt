package com.talnemex.smartphone.screens.auth.signup

import androidx.lifecycle.viewModelScope
import com.talnemex.common.api.auth.AuthUtils
import com.talnemex.common.api.auth.SmartLockHelper
import com.talnemex.common.features.viewmodels.personal.auth.AuthCredentials
import com.talnemex.common.utils.eventFlow
import com.talnemex.common.utils.stateFlow
import com.talnemex.smartphone.screens.auth.BaseAuthViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import toothpick.ktp.KTP

/**
 * The sign-up form: a new login (checked to be free) and a password; a created account goes on to its
 * confirmation with [credentials].
 */
class SignUpViewModel(
    resolutionLauncher: SmartLockHelper.SmartLockLauncher,
    predefinedLogin: String,
) : BaseAuthViewModel(
    KTP.openRootScope().openSubScope { },
    resolutionLauncher,
    true,
    predefinedLogin = predefinedLogin,
) {
    override val submitting: MutableStateFlow<Boolean> = stateFlow(false)

    /** The account is created: the confirmation screen takes these credentials. */
    val credentials = eventFlow<AuthCredentials>()

    /** The EULA must be accepted before signing up (the screen shows it in a bottom sheet); no step of this flow asks yet. */
    val eulaAcceptanceRequired = eventFlow<Unit>()

    /** The already-registered dialog's "sign in" asks for the sign-in screen with the login. */
    val loginEvents = eventFlow<String>()

    val notificationsChecked = stateFlow(authConfig.notificationsCheckboxDefaultValue)

    val signInSubmitError: StateFlow<String?> get() = confirmationError
    val isLoginErrorVisible: StateFlow<Boolean> get() = checkingInProgress
    val isPasswordErrorVisible: StateFlow<Boolean> get() = passwordValidationEnabled
    val loginTitle: String get() = userLoginHint

    fun loading(): StateFlow<Boolean> = submitting

    fun credentials(): SharedFlow<AuthCredentials> = credentials

    /** [lostFocus]: the login field lost the focus, so its error may show. */
    fun onLoginFocusChanged(lostFocus: Boolean) {
        if (lostFocus && login.value.isNotBlank()) setCheckingInProgress(true)
    }

    fun onPasswordFocusChanged(lostFocus: Boolean) {
        if (lostFocus && password.value.isNotBlank()) setPasswordValidationEnabled(true)
    }

    fun checkLogin(login: String, withDelay: Boolean) = updateUserAvailability(login, withDelay)

    fun navigateToLogin() {
        viewModelScope.launch { loginEvents.emit(login.value) }
    }

    /**
     * Creates the account when the login is free and the password long enough; otherwise the fields show
     * their errors and nothing is sent.
     */
    fun onCreateAccount(): Boolean {
        val availability = getAvailabilityIfValid() ?: run {
            setCheckingInProgress(true)
            setPasswordValidationEnabled(true)
            return false
        }
        val formattedLogin = login.value
        val unformattedLogin = AuthUtils.removeFormattingIfNeeded(formattedLogin)
        val currentPassword = password.value
        val agreeToNotifications = notificationsChecked.value
        confirmCredentials(
            action = {
                runCatching {
                    authRepository.signUp(unformattedLogin, currentPassword, agreeToNotifications, availability.type)
                }
            },
            onSuccess = {
                saveSmartLockCredentials(formattedLogin, currentPassword)
                credentials.emit(AuthCredentials(formattedLogin, unformattedLogin, currentPassword, availability))
            },
        )
        return true
    }
}
