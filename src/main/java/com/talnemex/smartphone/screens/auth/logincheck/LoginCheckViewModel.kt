package com.talnemex.smartphone.screens.auth.logincheck

import androidx.lifecycle.viewModelScope
import com.talnemex.common.api.auth.AuthUtils
import com.talnemex.common.api.auth.SmartLockHelper
import com.talnemex.common.api.auth.items.UserAvailabilityItem
import com.talnemex.common.features.viewmodels.personal.auth.AuthCredentials
import com.talnemex.common.utils.FlowUtils
import com.talnemex.smartphone.screens.auth.BaseAuthViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import toothpick.ktp.KTP

/**
 * The login check before a password reset: a login that the service knows goes on to the code
 * confirmation with its credentials; an unknown one is offered sign-up ([unknownLoginEvents]).
 */
class LoginCheckViewModel(
    resolutionLauncher: SmartLockHelper.SmartLockLauncher,
    val target: LoginCheckTarget,
    predefinedLogin: String,
) : BaseAuthViewModel(
    KTP.openRootScope().openSubScope { },
    resolutionLauncher,
    false,
    predefinedLogin = predefinedLogin,
) {
    override val submitting: MutableStateFlow<Boolean> = FlowUtils.createStateFlow(false)

    val loading get() = submitting
    val availability get() = userAvailability
    val loginFieldType get() = authConfig.loginFieldType
    val loginLabel = userLoginHint
    val label: String = AuthUtils.getLoginCheckHint(authConfig.loginFieldType, UserAvailabilityItem.Type.UNKNOWN)

    /** The login's error shows only once the login was typed or focus left the field. */
    val loginWasChanged = FlowUtils.createStateFlow(false)
    val credentialsEvents = FlowUtils.createEventFlow<AuthCredentials>()
    val unknownLoginEvents get() = registerPrompt

    init {
        viewModelScope.launch {
            login.collect { if (it != predefinedLogin) loginWasChanged.value = true }
        }
    }

    fun setFocused(focusLeft: Boolean) {
        if (focusLeft && login.value.isNotBlank()) {
            loginWasChanged.value = true
            setCheckingInProgress(true)
        }
    }

    fun isNextEnabled(checkPassword: Boolean): Boolean = getAvailabilityIfValid(checkPassword) != null

    /** A known login goes on to the confirmation (which sends the code); otherwise its error or the sign-up offer shows. */
    fun checkLogin() {
        val availabilityInfo = getAvailabilityIfValid(false)
        if (availabilityInfo == null) {
            loginWasChanged.value = true
            setCheckingInProgress(true)
            return
        }
        val currentLogin = login.value
        viewModelScope.launch {
            credentialsEvents.emit(
                AuthCredentials(currentLogin, AuthUtils.removeFormattingIfNeeded(currentLogin), null, availabilityInfo)
            )
        }
    }
}
