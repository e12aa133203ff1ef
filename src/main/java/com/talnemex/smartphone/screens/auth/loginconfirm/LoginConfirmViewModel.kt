/*
 * Runs the confirmation step after a login or password-reset request. At start it picks how the
 * user confirms: a typed code (SMS or email), a call whose status is polled, or no step at all, in
 * which case it signs in straight away. A typed code is checked once it has exactly four
 * characters. A confirmed sign-up then signs in with the stored password and reports the outcome
 * on signUpSuccess, while a confirmed reset emits the code on codeEvents. The resend countdown is
 * measured from resendStartedAt, which startResendCountdown sets, and is shown by the ticker that
 * resumeResendCodeTimer starts. The timer and polling methods do nothing until the init coroutine
 * has set confirmType.
 */
package com.talnemex.smartphone.screens.auth.loginconfirm

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base.AppContextHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.api.auth.AuthRepository
import com.talnemex.common.api.auth.config.AuthConfigItem
import com.talnemex.common.api.auth.items.UserAvailabilityItem.Type
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.common.features.viewmodels.personal.auth.AuthCredentials
import com.talnemex.common.features.viewmodels.personal.auth.LoginConfirmTarget
import com.talnemex.common.features.viewmodels.personal.auth.LoginConfirmTarget.TARGET_RESET_PASSWORD
import com.talnemex.common.features.viewmodels.personal.auth.LoginConfirmTarget.TARGET_SIGN_UP
import com.talnemex.common.utils.eventFlow
import com.talnemex.common.utils.stateFlow
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import toothpick.Scope
import toothpick.ktp.KTP

/**
 * The default scope is a sub-scope of the Toothpick root scope keyed by this class, and the
 * repository below is taken from it.
 */
class LoginConfirmViewModel(
    val confirmTarget: LoginConfirmTarget,
    val credentials: AuthCredentials,
    scope: Scope = KTP.openRootScope()
        .openSubScope(LoginConfirmViewModel::class.java)
) : ViewModel() {
    private val repository = scope.getInstance(AuthRepository::class.java, null)
    /**
     * Read lazily, so the first read, which happens in the init coroutine, fixes which config
     * instance is used for this view model.
     */
    val authConfig by lazy { RepositoryHolder.configRepository.authConfig }

    private var resendTimerJob: Job? = null
    /**
     * Uptime in milliseconds when the current resend countdown began, or null when no countdown is
     * running; the ticker sets it back to null once the countdown runs out.
     */
    private var resendStartedAt: Long? = null

    /**
     * Job that polls the call confirmation status; it is used only in TYPE_CALL mode.
     */
    private var callTimerJob: Job? = null

    /**
     * TYPE_SMS also stands for email code confirmation, because init picks it for EMAIL logins
     * when codes are configured.
     */
    enum class ConfirmType {
        TYPE_SMS, TYPE_CALL
    }

    /**
     * signUpSuccess carries whether the sign-in after confirmation worked, and codeEvents carries
     * the accepted code for the password reset flow.
     */
    val signUpSuccess: MutableSharedFlow<Boolean> = eventFlow()
    val codeEvents: MutableSharedFlow<String> = eventFlow()

    val loading = stateFlow(false)

    /**
     * Stays null until init has decided, and remains null when no confirmation step is configured,
     * which turns off every code, resend and call method.
     */
    val confirmType = stateFlow<ConfirmType?>(null)

    val emailMode = stateFlow(false)
    val code = stateFlow("")
    val errorMessage = stateFlow("")

    /**
     * Seconds left before a resend is allowed; 0 means a resend may be requested now.
     */
    val resendCountdown = stateFlow(0L)

    val resendErrorMessage = stateFlow("")

    init {
        viewModelScope.launch {
            // Any new code value clears the error left by the previous check.
            code.collect {
                errorMessage.value = ""
            }
        }
    }

    init {
        viewModelScope.launch {
            val userLogin = credentials.userAvailability.type
            // MSISDN with CALL gives TYPE_CALL. EMAIL with CODE, or MSISDN with SMS, gives
            // TYPE_SMS. Every other combination skips confirmation.
            val confirmType = if (userLogin == Type.MSISDN && authConfig.phoneConfirmationType == AuthConfigItem.PhoneConfirmationType.CALL) {
                ConfirmType.TYPE_CALL
            } else if ((userLogin == Type.EMAIL &&
                        authConfig.emailConfirmationType == AuthConfigItem.EmailConfirmationType.CODE) ||
                (userLogin == Type.MSISDN && authConfig.phoneConfirmationType == AuthConfigItem.PhoneConfirmationType.SMS)
            ) {
                ConfirmType.TYPE_SMS
            } else {
                // No confirmation step is configured for this login type
                submitSignUpConfirmed()
                null
            }
            // In the fallback branch this assignment waits until the sign-in attempt has finished
            // and its result has been emitted.
            this@LoginConfirmViewModel.confirmType.value = confirmType
            emailMode.value = userLogin == Type.EMAIL
        }
    }

    /**
     * Signs in with the stored password on the IO dispatcher. A null or blank password emits false
     * without any request. Errors are caught by runCatching and become false, and loading is reset
     * on both outcomes.
     */
    private suspend fun submitSignUpConfirmed() {
        val login = credentials.unformattedLogin
        val password = credentials.password
        val type = credentials.userAvailability.type
        val signInSuccess = if (!password.isNullOrBlank()) {
            loading.value = true
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    repository.signInByPassword(login, password, type)
                }
            }.onSuccess {
                loading.value = false
            }.onFailure {
                loading.value = false
            }
            result.isSuccess
        } else {
            false
        }
        signUpSuccess.emit(signInSuccess)
    }

    /**
     * Final step after a successful confirmation, whether the code was typed or the call was
     * polled: sign-up signs in, and password reset hands the code on.
     */
    private suspend fun dispatchByTarget() {
        when (confirmTarget) {
            TARGET_SIGN_UP -> submitSignUpConfirmed()
            TARGET_RESET_PASSWORD -> emitCode()
        }
    }

    /**
     * Starts the per-second ticker only in SMS mode and only when no ticker is active, so calling
     * it again is harmless. Each tick recomputes the remaining time from elapsed uptime instead of
     * counting down, so a stopped and restarted ticker still shows the right value.
     */
    fun resumeResendCodeTimer() {
        if (confirmType.value == ConfirmType.TYPE_SMS && !(resendTimerJob?.isActive == true)) {
            resendTimerJob = viewModelScope.launch(
                createStubExceptionHandler(this),
            ) {
                if (!isActive) {
                    return@launch
                }
                delay(1000)
                while (true) {
                    val start = this@LoginConfirmViewModel.resendStartedAt
                    // Seconds left until the code may be requested again
                    val countdownValue =
                        if (start != null) {
                            // For example, 15,400 ms after the start: 60,000 − 15,400 = 44,600 ms,
                            // which truncates to 44 s. At 59,500 ms the result truncates to 0, so
                            // the countdown ends there and the start time is cleared.
                            val rowData = TimeUnit.MILLISECONDS.toSeconds(
                                INITIAL_RESEND_CODE_COUNTDOWN_TIME - (SystemClock.elapsedRealtime() - start),
                            )
                            rowData
                                .takeIf { it > 0 }
                                ?: run {
                                    resendStartedAt = null
                                    0L
                                }
                        } else {
                            resendStartedAt = null
                            0L
                        }
                    // When no countdown is running, each tick writes 0.
                    resendCountdown.value = countdownValue
                    if (!isActive) {
                        break
                    }
                    delay(1000)
                }
            }
        }
    }

    /**
     * Shows the full 60 seconds at once and records the start; the ticker updates the value from
     * then on, but only if it is running.
     */
    fun startResendCountdown() {
        resendCountdown.value = TimeUnit.MILLISECONDS.toSeconds(INITIAL_RESEND_CODE_COUNTDOWN_TIME)
        resendStartedAt = SystemClock.elapsedRealtime()
    }

    private suspend fun emitCode() {
        codeEvents.emit(code.value)
    }

    /**
     * Stores the typed code and tries a check; confirmCode ignores codes that are not complete.
     */
    fun onSmsCodeChanged(smsCode: String) {
        code.value = smsCode
        confirmCode()
    }

    /**
     * Returns true only when a check was launched. It returns false when the mode is not TYPE_SMS
     * or the code is not exactly four characters long. The result arrives later, through
     * errorMessage or through dispatchByTarget.
     */
    fun confirmCode(): Boolean {
        val confirmType = confirmType.value ?: return false
        if (confirmType != ConfirmType.TYPE_SMS) return false
        val code = code.value
        if (code.length != CODE_LENGTH) return false
        val login = credentials.unformattedLogin
        viewModelScope.launch(createStubExceptionHandler(this)) {
            errorMessage.value = ""
            loading.value = true
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    // A sign-up confirmation that does not throw counts as correct. The reset
                    // check returns its own boolean, and false becomes the invalid-code message
                    // below.
                    when (confirmTarget) {
                        TARGET_SIGN_UP -> {
                            repository.confirmSignUp(login, code)
                            true
                        }
                        TARGET_RESET_PASSWORD -> {
                            repository.checkResetPasswordCode(login, code)
                        }
                    }
                }
            }
            loading.value = false
            // Conditions are tested in order and the first match wins. For example, an error with
            // status 429 that also lists invalid_code shows the too-many-attempts message.
            result.onFailure { e ->
                errorMessage.value = when (e) {
                    is ApiError -> {
                        val caseMessageRes = when {
                            e.hasStatus(429) -> StringResources.LOGIN_ERROR_TOO_MANY_ATTEMPTS_MESSAGE
                            e.hasError("invalid_code") || e.hasError("invalid_confirmation_code") -> StringResources.CONFIRMATION_CODE_INVALID
                            e.hasError("invalid_credentials") || e.hasError("invalid_username") -> StringResources.LOGIN_ERROR_USER_UNKNOWN_MESSAGE
                            e.hasError("username_already_in_use") -> StringResources.USER_ALREADY_REGISTERED
                            e.hasError("invalid_password") -> StringResources.PASSWORD_CHANGE_FAILED
                            e.hasError("not_confirmed") -> StringResources.CONFIRM_NOT_CONFIRMED_BY_USER
                            e.hasError("invalid_api_parameter") || e.hasError(
                                "invalid_param"
                            ) -> StringResources.INVALID_API_PARAMETER

                            e.hasError("service_unavailable_in_country") || e.hasError("restricted_by_geo") || e.hasError(
                                "restricted_by_ip",
                            ) -> StringResources.SERVICE_RESTRICTED

                            e.hasStatus(401) || e.hasError("invalid_access_token") || e.hasError(
                                "user_authentication_required",
                            ) -> StringResources.ERROR_LOGIN_AGAIN
                            e.hasError("invalid_device_token") || e.hasError("device_authentication_required") -> StringResources.TOO_MANY_DEVICES
                            e.hasError("maximum_number_of_profiles_reached") -> StringResources.MAXIMUM_PROFILES_REACHED
                            e.hasError("too_many_devices") -> StringResources.DEVICE_MAX_REACHED_MESSAGE
                            e.hasError("cannot_delete_self") || e.hasError("cannot_delete_account_creator") -> StringResources.CANNOT_DELETE_HIMSELF
                            e.hasError("pin_already_set") -> StringResources.PIN_ALREADY_SET
                            e.hasStatus(404) -> StringResources.ENTITY_NOT_FOUND
                            else -> null
                        }
                        // Unmapped API errors get the generic text plus the status and the first
                        // error code. Status 500 with errors ["x"] gives "… (http 500, x)", and
                        // with no errors it gives "… (http 500)".
                        if (caseMessageRes == null) {
                            buildString {
                                append(
                                    AppContextHolder.appContext.resources.getString(
                                        StringResources.UNHANDLED_LOGIN_ERROR,
                                    ),
                                )
                                append(" (http ${e.status}")
                                append(e.errors?.firstOrNull()?.let { ", $it" } ?: "")
                                append(')')
                            }
                        } else {
                            AppContextHolder.appContext.resources.getString(caseMessageRes)
                        }
                    }
                    is OfflineError ->
                        AppContextHolder.appContext.resources.getString(StringResources.UNKNOWN_OFFLINE_ERROR)
                    else ->
                        AppContextHolder.appContext.resources.getString(
                            StringResources.UNHANDLED_LOGIN_ERROR,
                        )
                }
            }
            result.onSuccess { isCorrect ->
                if (isCorrect) {
                    dispatchByTarget()
                } else {
                    errorMessage.value = AppContextHolder.appContext.resources
                        .getString(StringResources.CONFIRMATION_CODE_INVALID)
                }
            }
        }
        return true
    }

    /**
     * Stops the timers. Each cancel method checks the current mode, so only the job that fits
     * confirmType is cancelled.
     */
    override fun onCleared() {
        cancelCallTimer()
        cancelResendTimer()
    }

    /**
     * Does nothing outside TYPE_CALL mode; otherwise it cancels the polling job and drops it so
     * that resumeConfirmationAwait can start a new one.
     */
    fun cancelCallTimer() {
        if (confirmType.value != ConfirmType.TYPE_CALL) return
        callTimerJob?.takeIf { it.isActive }?.cancel()
        callTimerJob = null
    }

    /**
     * Does nothing outside TYPE_SMS mode; otherwise it cancels the ticker and drops it so that
     * resumeResendCodeTimer can start it again.
     */
    fun cancelResendTimer() {
        if (confirmType.value != ConfirmType.TYPE_SMS) return
        resendTimerJob?.takeIf { it.isActive }?.cancel()
        resendTimerJob = null
    }

    /**
     * Requests a new code only in TYPE_SMS mode and clears the previous resend error first.
     * Failures are mapped with the same table as confirmCode, but into resendErrorMessage. On
     * success, startTimer restarts the countdown; this does not start the ticker itself.
     */
    fun resendCode(startTimer: Boolean) {
        if (confirmType.value != ConfirmType.TYPE_SMS) return
        viewModelScope.launch(createStubExceptionHandler(this)) {
            resendErrorMessage.value = ""
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    when (confirmTarget) {
                        TARGET_SIGN_UP -> repository.resendSignUpConfirmCode(credentials.unformattedLogin)
                        TARGET_RESET_PASSWORD -> repository.resendResetPasswordCode(credentials.unformattedLogin)
                    }
                }
            }
            result.onFailure { error ->
                resendErrorMessage.value = when (error) {
                    is ApiError -> {
                        val caseMessageRes = when {
                            error.hasStatus(429) -> StringResources.LOGIN_ERROR_TOO_MANY_ATTEMPTS_MESSAGE
                            error.hasError("invalid_code") || error.hasError("invalid_confirmation_code") -> StringResources.CONFIRMATION_CODE_INVALID
                            error.hasError("invalid_credentials") || error.hasError("invalid_username") -> StringResources.LOGIN_ERROR_USER_UNKNOWN_MESSAGE
                            error.hasError("username_already_in_use") -> StringResources.USER_ALREADY_REGISTERED
                            error.hasError("invalid_password") -> StringResources.PASSWORD_CHANGE_FAILED
                            error.hasError("not_confirmed") -> StringResources.CONFIRM_NOT_CONFIRMED_BY_USER
                            error.hasError("invalid_api_parameter") || error.hasError(
                                "invalid_param"
                            ) -> StringResources.INVALID_API_PARAMETER

                            error.hasError("service_unavailable_in_country") || error.hasError("restricted_by_geo") || error.hasError(
                                "restricted_by_ip",
                            ) -> StringResources.SERVICE_RESTRICTED

                            error.hasStatus(401) || error.hasError("invalid_access_token") || error.hasError(
                                "user_authentication_required",
                            ) -> StringResources.ERROR_LOGIN_AGAIN
                            error.hasError("invalid_device_token") || error.hasError("device_authentication_required") -> StringResources.TOO_MANY_DEVICES
                            error.hasError("maximum_number_of_profiles_reached") -> StringResources.MAXIMUM_PROFILES_REACHED
                            error.hasError("too_many_devices") -> StringResources.DEVICE_MAX_REACHED_MESSAGE
                            error.hasError("cannot_delete_self") || error.hasError("cannot_delete_account_creator") -> StringResources.CANNOT_DELETE_HIMSELF
                            error.hasError("pin_already_set") -> StringResources.PIN_ALREADY_SET
                            error.hasStatus(404) -> StringResources.ENTITY_NOT_FOUND
                            else -> null
                        }
                        if (caseMessageRes == null) {
                            buildString {
                                append(
                                    AppContextHolder.appContext.resources.getString(
                                        StringResources.UNHANDLED_LOGIN_ERROR,
                                    ),
                                )
                                append(" (http ${error.status}")
                                append(error.errors?.firstOrNull()?.let { ", $it" } ?: "")
                                append(')')
                            }
                        } else {
                            AppContextHolder.appContext.resources.getString(caseMessageRes)
                        }
                    }
                    is OfflineError -> AppContextHolder.appContext.resources.getString(StringResources.UNKNOWN_OFFLINE_ERROR)
                    else -> AppContextHolder.appContext.resources.getString(
                        StringResources.UNHANDLED_LOGIN_ERROR,
                    )
                }
            }
            result.onSuccess {
                if (startTimer) {
                    startResendCountdown()
                }
            }
        }
    }

    /**
     * Polls every five seconds on the IO dispatcher, so the first check happens five seconds after
     * the start. A failed request counts as not yet confirmed. The loop ends on confirmation or
     * cancellation, and only a confirmation dispatches by target.
     */
    fun resumeConfirmationAwait() {
        if (confirmType.value != ConfirmType.TYPE_CALL) return
        if (!(callTimerJob?.isActive == true)) {
            callTimerJob = viewModelScope.launch(
                createStubExceptionHandler(this),
            ) {
                // Polls the confirmation status until it is confirmed or the job is cancelled
                val isSuccess = withContext(Dispatchers.IO) {
                    var isConfirmed = false
                    while (!isConfirmed && isActive) {
                        delay(5000)
                        isConfirmed = runCatching {
                            when (confirmTarget) {
                                TARGET_SIGN_UP -> repository.checkSignUpConfirmStatus(credentials.unformattedLogin)
                                TARGET_RESET_PASSWORD -> repository.checkResetPasswordStatus(credentials.unformattedLogin)
                            }
                        }.getOrNull() ?: false
                    }
                    isConfirmed
                }
                if (isSuccess) {
                    dispatchByTarget()
                }
            }
        }
    }

    companion object {
        /**
         * A code must have exactly this many characters before it is sent for checking.
         */
        private const val CODE_LENGTH = 4
        /**
         * Resend waiting time in milliseconds, which is 60 seconds.
         */
        private const val INITIAL_RESEND_CODE_COUNTDOWN_TIME = 60000L
    }
}
