/*
 * Backs a login or sign-up form: it holds the login and password as state flows, looks up whether
 * the typed login is available, validates password length, and submits credentials. The init block
 * collects the login flow into updateUserAvailability, which debounces and launches
 * checkUserAvailability; that fills userAvailability and may rewrite the login to the server's
 * format. emitLoginErrorIfNeeded turns the loaded availability into one-shot messages once
 * checkingInProgress is set. Subclasses supply the submitting flow and call confirmCredentials,
 * which toggles submitting and maps failures into confirmationError. When no login is predefined,
 * Smart Lock credentials may prefill both fields.
 */
package com.talnemex.smartphone.screens.auth

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base.AppContextHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.AuthRepository
import com.talnemex.common.api.auth.AuthUtils
import com.talnemex.common.api.auth.SmartLockHelper
import com.talnemex.common.api.auth.config.AuthConfigItem
import com.talnemex.common.api.auth.items.UserAvailabilityItem
import com.talnemex.common.api.auth.items.isSpecifiedEmailDomainRestrictedError
import com.talnemex.common.api.auth.items.isTheEmailIncorrect
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.common.utils.FlowUtils
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import com.talnemex.widgets.ImageUrlProvider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import res.StringRes
import toothpick.Scope

/**
 * A base form view model which is used for log in and sign up.
 */
abstract class BaseAuthViewModel(
    scope: Scope,
    private val resolutionLauncher: SmartLockHelper.SmartLockLauncher,
    private val registration: Boolean,
    private val predefinedLogin: String = "",
    private val predefinedPassword: String = "",
) : ViewModel() {

    private val smartLockHelper = scope.getInstance(SmartLockHelper::class.java)
    protected val resources = scope.getInstance(Resources::class.java)

    protected val authRepository = scope.getInstance(AuthRepository::class.java)
    val authConfig = RepositoryHolder.configRepository.authConfig
    /**
     * The field type depends on the mode and drives the hint, input type, invalid-login message
     * and phone prefix below.
     */
    private val authType = if (registration) {
        authConfig.registrationFieldType
    } else {
        authConfig.loginFieldType
    }
    private val loginFormType = RepositoryHolder.configRepository.authConfig.loginFormType
    /**
     * Used only by confirmCredentials: if the launched block throws instead of returning a failed
     * Result, this handler shows the unexpected-error text and resets submitting, which would
     * otherwise stay true.
     */
    private val coroutineContext = createStubExceptionHandler(this) + CoroutineExceptionHandler { context, e ->
        loginError.value = null
        confirmationError.value = resources.getString(StringRes.unexpectedError)
        submitting.value = false
    }
    val privacyText = authConfig.privacyText
    val userLoginHint = AuthUtils.getUserLoginHint(authType)
    val loginInputType = AuthUtils.getUserLoginInputType(authType)
    private val invalidPhoneOrEmailError = AuthUtils.getInvalidPhoneOrEmailError(authType)
    /**
     * Only phone logins get a prefix; it seeds the login field when predefinedLogin is blank.
     */
    private val phonePrefix = if (authType == AuthConfigItem.AuthType.PHONE) authConfig.phonePrefix else null
    protected abstract val submitting: MutableStateFlow<Boolean>

    /**
     * Shared flows carry one-shot messages for the screen, while the state flows below hold
     * current field values.
     */
    val alreadyRegisteredMessage = FlowUtils.createSharedFlow<String>()
    val registerPrompt = FlowUtils.createSharedFlow<String>()
    val infoMessage = FlowUtils.createSharedFlow<String>()

    val login = FlowUtils.createStateFlow(
        predefinedLogin.ifBlank {
            phonePrefix ?: ""
        }
    )
    val loginError = FlowUtils.createStateFlow<String?>(
        initialValue = null
    )
    val checkingInProgress = FlowUtils.createStateFlow(false)
    val password = FlowUtils.createStateFlow(
        initialValue = predefinedPassword
    )
    val passwordError = FlowUtils.createStateFlow<String?>(
        initialValue = null
    )
    val passwordValidationEnabled = FlowUtils.createStateFlow(false)
    val confirmationError = FlowUtils.createStateFlow<String?>(
        initialValue = null
    )
    /**
     * Null means no lookup result for the current login yet; every new login resets it to null.
     */
    val userAvailability = FlowUtils.createStateFlow(initialValue = null as UserAvailabilityItem?)

    /**
     * The login a lookup was last started for, so an identical repeat call does nothing.
     */
    private var currentLogin = ""
    private var loginJob: Job? = null

    /**
     * The repository call runs on IO and any exception becomes null. An UNKNOWN type marks the
     * login invalid; otherwise the server's formatted login replaces the field.
     */
    private suspend fun checkUserAvailability(newLogin: String) {
        val info = withContext(Dispatchers.IO) {
            kotlin.runCatching {
                authRepository.checkUserAvailability(newLogin)
            }
        }.getOrNull()

        if (info != null) {
            userAvailability.value = info
            if (info.type == UserAvailabilityItem.Type.UNKNOWN) {
                loginError.value = invalidPhoneOrEmailError
            } else {
                // If the format differs from the typed text, the login collector in init sees a
                // new value and calls updateUserAvailability for the formatted login.
                info.format?.let {
                    login.value = it
                }
            }
            emitLoginErrorIfNeeded()
        } else {
            // Forgetting the login after a failed lookup lets a later call with the same text
            // start a new check instead of being skipped as a duplicate.
            currentLogin = ""
        }
    }

    /**
     * Returns false when checking is off or nothing is loaded, and true without messages for
     * IMPLICIT forms. Otherwise it emits at most one message, taken from the first matching case.
     * The sign-up prompt is only for login mode and the already-registered message only for
     * registration mode.
     */
    private fun emitLoginErrorIfNeeded(): Boolean {
        if (!checkingInProgress.value) return false
        if (loginFormType == AuthConfigItem.LoginFormType.IMPLICIT) return true
        val info = userAvailability.value ?: return false

        viewModelScope.launch {
            when {
                // A restricted domain with a server message shows that text as info and clears the
                // field error; without a message it falls back to the generic invalid-login error.
                info.isSpecifiedEmailDomainRestrictedError -> {
                    val message = info.message
                    if (message == null) {
                        loginError.emit(invalidPhoneOrEmailError)
                    } else {
                        loginError.value = null
                        infoMessage.emit(message)
                    }
                }

                info.isTheEmailIncorrect -> {
                    loginError.emit(invalidPhoneOrEmailError)
                }

                !registration && info.isSingUpNeeded -> {
                    registerPrompt.emit(AuthUtils.getRegisterPrompt(authType, info.type))
                }

                registration && !info.isSingUpNeeded -> {
                    alreadyRegisteredMessage.emit(AuthUtils.getAlreadyRegisteredMessage(info.type))
                }
            }
        }
        return true
    }

    /**
     * Returns false when validation is disabled. It only ever sets the error: with minLength 6, "
     * abc  " trims to 3 and fails. Clearing happens in the password collector in init.
     */
    private fun validatePasswordLength(): Boolean {
        if (passwordValidationEnabled.value == false) return false
        val minLength = authConfig.passwordMinLength
        if (password.value.trim().length < minLength) {
            passwordError.value = AuthUtils.getPasswordLengthError(minLength)
        }
        return true
    }

    /**
     * Failures while saving are swallowed. The avatar default is read from the current profile at
     * call time.
     */
    protected suspend fun saveSmartLockCredentials(
        login: String,
        password: String,
        avatarImage: ImageUrlProvider? = UserInfo.profile?.avatar?.image
    ) {
        kotlin.runCatching {
            smartLockHelper.saveCredentials(
                login = login,
                password = password,
                image = avatarImage,
                launcher = resolutionLauncher
            )
        }
    }

    /**
     * On top of the basic checks, it needs a known type and a state that fits the mode. For
     * example, with registration true and isSingUpNeeded false it returns null, while IMPLICIT
     * forms accept either state.
     */
    fun getAvailabilityIfValid(checkPassword: Boolean = true): UserAvailabilityItem? {
        val info = userAvailability.value ?: return null
        return if (hasAvailabilityAndLoginAndPassword(checkPassword)
            && info.type != UserAvailabilityItem.Type.UNKNOWN
            && (loginFormType == AuthConfigItem.LoginFormType.IMPLICIT || !registration && !info.isSingUpNeeded || registration && info.isSingUpNeeded)
        ) {
            info
        } else {
            null
        }
    }

    /**
     * Lengths are compared after trimming: with loginMinLength 3, " ab " counts as 2 and fails.
     * Passing checkPassword = false skips the password length test.
     */
    fun hasAvailabilityAndLoginAndPassword(checkPassword: Boolean = true) = loginError.value == null
            && userAvailability.value != null
            && submitting.value == false
            && login.value.trim().length >= authConfig.loginMinLength
            && (!checkPassword || password.value.trim().length >= authConfig.passwordMinLength)

    /**
     * Turning checking on re-runs the message logic, so a result loaded earlier produces its
     * message now.
     */
    fun setCheckingInProgress(isChecking: Boolean) {
        checkingInProgress.value = isChecking
        emitLoginErrorIfNeeded()
    }

    /**
     * Enabling validation checks the current password at once instead of waiting for the next
     * edit.
     */
    fun setPasswordValidationEnabled(enabled: Boolean) {
        passwordValidationEnabled.value = enabled
        validatePasswordLength()
    }

    /**
     * A new login cancels the pending lookup and clears the error and the availability, so
     * getAvailabilityIfValid returns null until a fresh result arrives. Logins shorter than
     * loginMinLength start no lookup. withDelay adds a 1000 ms pause, so fast typing cancels each
     * job before its request is sent.
     */
    open fun updateUserAvailability(newLogin: String, withDelay: Boolean) {
        if (newLogin != currentLogin) {
            currentLogin = newLogin
            loginJob?.cancel()
            loginJob = null
            loginError.value = null
            userAvailability.value = null
            if (newLogin.trim().length >= authConfig.loginMinLength) {
                loginJob = viewModelScope.launch(createStubExceptionHandler(this@BaseAuthViewModel)) {
                    if (withDelay) {
                        delay(1000)
                    }
                    // No request when the login already holds the format returned for it
                    if (login.value != newLogin || userAvailability.value?.format != newLogin) {
                        checkUserAvailability(newLogin)
                    }
                }
            }
        }
    }

    /**
     * Clears the previous error, then runs action on IO while submitting is true. Only a failed
     * Result is mapped to a message, and a non-null string from onFailure takes precedence over
     * the built-in mapping.
     */
    protected fun confirmCredentials(
        action: suspend () -> Result<*>,
        onSuccess: suspend () -> Unit,
        onFailure: (suspend (Throwable) -> String?)? = null,
        onNotConfirmed: (suspend () -> Unit)? = null,
    ) {
        confirmationError.value = null
        viewModelScope.launch(context = coroutineContext) {
            submitting.value = true
            val result = withContext(Dispatchers.IO) { action() }
            submitting.value = false

            val error = result.exceptionOrNull()
            if (error == null) {
                onSuccess.invoke()
            } else {
                val context = AppContextHolder.fromApp().resources
                confirmationError.value = onFailure?.invoke(error) ?: when (error) {
                    is ApiError -> {
                        when {
                            error.hasError("invalid_credentials")
                                    || error.hasError("invalid_username")
                                    || error.hasError("invalid_password") -> {
                                // The credential error is phrased by the login type, falling back
                                // to UNKNOWN when no availability is loaded.
                                val type =
                                    userAvailability.value?.type
                                        ?: UserAvailabilityItem.Type.UNKNOWN
                                AuthUtils.getInvalidCredentialsError(type)
                            }

                            // When a handler is given, not_confirmed runs it and sets an empty
                            // string. Being non-null, that string stops the fallback mapping
                            // below.
                            error.hasError("not_confirmed") && onNotConfirmed != null -> {
                                onNotConfirmed.invoke()
                                ""
                            }

                            else -> null
                        } ?: when {
                            // The first matching case wins, so a 429 status is reported as too
                            // many requests even if an error code is also present.
                            error.hasStatus(429) -> StringResources.tooManyRequests
                            error.hasError("invalid_code") || error.hasError("invalid_confirmation_code") -> StringResources.invalidCode
                            error.hasError("invalid_credentials") || error.hasError("invalid_username") -> StringResources.invalidCredentials
                            error.hasError("username_already_in_use") -> StringResources.usernameAlreadyInUse
                            error.hasError("invalid_password") -> StringResources.invalidPassword
                            error.hasError("not_confirmed") -> StringResources.notConfirmed
                            error.hasError("invalid_api_parameter") || error.hasError("invalid_param") -> StringResources.invalidParameter

                            error.hasError("service_unavailable_in_country")
                                    || error.hasError("restricted_by_geo")
                                    || error.hasError("restricted_by_ip") -> StringResources.restrictedByLocation

                            error.hasStatus(401)
                                    || error.hasError("invalid_access_token")
                                    || error.hasError("user_authentication_required") -> StringResources.authenticationRequired
                            error.hasError("invalid_device_token")
                                    || error.hasError("device_authentication_required") -> StringResources.deviceAuthenticationRequired

                            error.hasError("maximum_number_of_profiles_reached") -> StringResources.maxProfilesReached
                            error.hasError("too_many_devices") -> StringResources.tooManyDevices
                            error.hasError("cannot_delete_self")
                                    || error.hasError("cannot_delete_account_creator") -> StringResources.cannotDeleteUser

                            error.hasError("pin_already_set") -> StringResources.pinAlreadySet
                            error.hasStatus(404) -> StringResources.notFound

                            else -> null
                        }?.let { context.getString(it) }
                            ?: context.getString(StringResources.unknownError) + " (http ${error.status}${error.errors?.firstOrNull()?.let { ", $it" } ?: ""})"
                    }

                    is OfflineError -> context.getString(StringResources.offlineError)
                    else -> context.getString(StringResources.unknownError)
                }
            }
        }
    }

    /**
     * Cancels any pending lookup and forgets the current login.
     */
    override fun onCleared() {
        currentLogin = ""
        loginJob?.cancel()
        loginJob = null
        loginError.value = null
    }

    /**
     * Smart Lock prefill is attempted only without a predefined login. Calling
     * updateUserAvailability directly without delay sets currentLogin first, so the collector's
     * later delayed call for the same value is ignored as a duplicate.
     */
    init {
        if (predefinedLogin.isBlank()) {
            viewModelScope.launch {
                val smartLockCredentials = withContext(Dispatchers.IO) {
                    kotlin.runCatching {
                        smartLockHelper.awaitCredentials(resolutionLauncher)
                    }
                }.getOrNull()
                if (smartLockCredentials != null && (predefinedLogin.isBlank() || predefinedLogin == smartLockCredentials.login && predefinedPassword.isBlank())) {
                    login.value = smartLockCredentials.login
                    password.value = smartLockCredentials.password
                    updateUserAvailability(login.value, false)
                }
            }
        }
        viewModelScope.launch {
            // A StateFlow also delivers its initial value, so the starting login gets a delayed
            // lookup too.
            login.collect {
                updateUserAvailability(it, true)
            }
        }
        viewModelScope.launch {
            // Any password change, including the initial value, clears the length error until
            // validation runs again.
            password.collect {
                passwordError.value = null
            }
        }
    }

    companion object
}
