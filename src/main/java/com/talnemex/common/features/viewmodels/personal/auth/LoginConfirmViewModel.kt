/*
 * Holds the state for confirming a login by entered code. Creation picks SMS-code or call
 * confirmation from the login's availability type and the auth config, and flags email logins.
 * Repositories come from a Toothpick scope, by default a sub scope of the root scope keyed by this
 * class. Any change to the entered code clears the error text. The timer and SMS jobs are kept in
 * nullable fields and cancelled when the view model is cleared.
 */
package com.talnemex.common.features.viewmodels.personal.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.auth.AuthRepository
import com.talnemex.common.api.auth.SmartLockHelper
import com.talnemex.common.api.auth.config.AuthConfigItem
import com.talnemex.common.api.auth.items.UserAvailabilityItem
import com.talnemex.common.utils.FlowUtils
import com.talnemex.externallink.UrlContentHelper

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import toothpick.Scope
import toothpick.ktp.KTP
import toothpick.ktp.extension.getInstance

class LoginConfirmViewModel(
    private val target: LoginConfirmTarget,
    val credentials: AuthCredentials,
    private val smartLockLauncher: SmartLockHelper.SmartLockLauncher? = null,
    scope: Scope = KTP.openRootScope().openSubScope(LoginConfirmViewModel::class.java)
) : ViewModel() {

    private val authRepository = scope.getInstance<AuthRepository>()
    private val smartLockHelper = scope.getInstance<SmartLockHelper>()
    val authConfig = RepositoryHolder.configRepository.authConfig
    /**
     * Computed once from the config read at construction.
     */
    private val privacyLinks = UrlContentHelper.splitTextWithHtmlLinks(authConfig.privacyText)

    private val toastMessages = FlowUtils.createEventFlow<String>()
    private val navigateBackEvents = FlowUtils.createEventFlow<Unit>()
    private val resendEvents = FlowUtils.createEventFlow<Unit>()
    private val isLoading = FlowUtils.createStateFlow(false)

    /**
     * Stays null until the init coroutine runs, and remains null when the config matches neither
     * confirmation mode.
     */
    val confirmType = FlowUtils.createStateFlow<ConfirmType?>(null)
    val isEmailConfirmation = FlowUtils.createStateFlow(false)
    val codeInput = FlowUtils.createStateFlow("")
    val errorText = FlowUtils.createStateFlow("")

    private var timerJob: Job? = null
    private val countdownSeconds = FlowUtils.createStateFlow(0L)

    private var smsJob: Job? = null
    private val smsCode = FlowUtils.createStateFlow("")

    init {
        // Any change of the entered code clears the error
        viewModelScope.launch {
            codeInput.collect {
                errorText.value = ""
            }
        }

        viewModelScope.launch {
            val userType = credentials.userAvailability.type
            // For example, an MSISDN login with phone type CALL gets TYPE_CALL, and an EMAIL login
            // with email type CODE gets TYPE_SMS. An EMAIL login with any other email type gets
            // null.
            confirmType.value = when {
                userType == UserAvailabilityItem.Type.MSISDN && authConfig.phoneConfirmationType == AuthConfigItem.PhoneConfirmationType.CALL -> {
                    ConfirmType.TYPE_CALL
                }
                (userType == UserAvailabilityItem.Type.EMAIL && authConfig.emailConfirmationType == AuthConfigItem.EmailConfirmationType.CODE) ||
                        (userType == UserAvailabilityItem.Type.MSISDN && authConfig.phoneConfirmationType == AuthConfigItem.PhoneConfirmationType.SMS) -> {
                    ConfirmType.TYPE_SMS
                }
                else -> null
            }
            // Set whatever confirmType becomes, so an email login is flagged even when no code
            // mode applies.
            isEmailConfirmation.value = (userType == UserAvailabilityItem.Type.EMAIL)
        }
    }

    fun cancelTimer() {
        // Cancels the job only if it is still active, then drops the reference, so repeated calls
        // have no further effect.
        timerJob?.let { if (it.isActive) it.cancel() }
        timerJob = null
    }

    fun cancelSmsJob() {
        // Does nothing unless the type is TYPE_SMS, so in call mode, or while the type is null,
        // smsJob is left as it is.
        if (confirmType.value != ConfirmType.TYPE_SMS) return
        smsJob?.let { if (it.isActive) it.cancel() }
        smsJob = null
    }

    override fun onCleared() {
        cancelTimer()
        cancelSmsJob()
    }

    /**
     * TYPE_SMS also covers email code confirmation, as chosen in init.
     */
    enum class ConfirmType {
        TYPE_SMS,
        TYPE_CALL
    }

    companion object
}
