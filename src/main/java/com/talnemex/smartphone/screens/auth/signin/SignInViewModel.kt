/*
 * Drives the sign-in screen. At creation it reports the login page to analytics. For a user who is
 * not authorized yet, it checks IPTV support and looks for a detected phone number in the
 * background; an authorized user gets an error event instead. Sign-in by password, sign-in by
 * detected number and password requests all read the login and password state held by the base
 * view model. When the login's availability check has no answer yet, signIn and resetPassword
 * store the call in pendingAction, and a collector on userAvailability runs it once an answer
 * arrives. Results reach the screen through event flows.
 */
package com.talnemex.smartphone.screens.auth.signin

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.viewModelScope
import base.AppContextHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.Api
import com.talnemex.common.users.UserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import res.Strings
import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.AuthUtils
import com.talnemex.common.api.auth.SmartLockHelper
import com.talnemex.common.api.auth.items.UserAvailabilityItem
import com.talnemex.common.api.network.NetworkInfoDto
import com.talnemex.common.configs.ConfigItem
import com.talnemex.common.features.viewmodels.personal.auth.AuthCredentials
import com.talnemex.common.users.dtos.MsisdnDataDto
import com.talnemex.common.utils.eventFlow
import com.talnemex.common.utils.stateFlow
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import com.talnemex.smartphone.screens.auth.BaseAuthViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toothpick.ktp.KTP
import java.util.concurrent.TimeUnit

/**
 * Each instance gives the base class a new, empty sub-scope of the Toothpick root scope and passes
 * predefinedLogin through by name.
 */
class SignInViewModel(
    resolutionLauncher: SmartLockHelper.SmartLockLauncher,
    predefinedLogin: String,
) : BaseAuthViewModel(
    KTP
        .openRootScope()
        .openSubScope { },
    resolutionLauncher,
    false,
    predefinedLogin = predefinedLogin,
) {
    // The lazy delegate reads the repository's base config on first use and then keeps it, so
    // later changes to that config are not seen by this instance.
    val baseConfig: ConfigItem by lazy { baseConfigInstance }
    val iptvEvents = eventFlow<Unit>()
    val errorEvents = eventFlow<Unit>()
    val credentialsEvents = eventFlow<AuthCredentials>()
    val signInInProgress = stateFlow(false)
    // Holds a detected number only when both its msisdn and its token are non-blank; null means
    // none, and signInByMsisdn then returns false.
    val msisdnData = stateFlow<MsisdnDataDto?>(null)
    val attempts = stateFlow<Int?>(null)

    // This block runs before the second init block because Kotlin runs initializers in declaration
    // order.
    init {
        AnalyticsSender.sendEvent(AnalyticEvents.loginPage())
        if (!UserInfo.isAuthorized()) {
            // Connectivity is checked only once, at creation, so IPTV detection does not retry if
            // the device connects later.
            if (isNetworkAvailable) {
                val iptvAuthUrl = baseConfig.iptvAuthUrl
                if (!iptvAuthUrl.isNullOrBlank()) {
                    viewModelScope.launch(createStubExceptionHandler()) {
                        // The network call runs on the IO dispatcher, and the event is emitted
                        // back on the scope's own dispatcher.
                        val networkInfo: NetworkInfoDto =
                            withContext(Dispatchers.IO) { loadNetworkInfo() }
                        // Comparing with true treats a null flag the same as unsupported.
                        if (networkInfo.isIptvSupported == true) {
                            iptvEvents.emit(Unit)
                        }
                    }
                }
            }
            if (authConfig.cellularAuthEnabled) {
                viewModelScope.launch(createStubExceptionHandler()) {
                    // loadMsisdnData wraps any exception in a Result, so a failed lookup becomes
                    // null through getOrNull and nothing is stored.
                    withContext(Dispatchers.IO) {
                        loadMsisdnData()
                    }.getOrNull()?.let { data ->
                        data.takeIf { it.msisdn.isNotBlank() && it.token.isNotBlank() }?.let { dataToStore ->
                            msisdnData.value = dataToStore
                            // Filling in the login only when it is blank keeps any login that is
                            // already present.
                            if (login.value.isBlank()) {
                                login.value = dataToStore.msisdn
                            }
                        }
                    }
                }
            }
        } else {
            viewModelScope.launch {
                errorEvents.emit(Unit)
            }
        }
    }

    // Both names point to the same flow object, so a change made through either one is seen
    // through both.
    override val submitting = signInInProgress

    // Validates the login without the password. An invalid or unchecked login turns on the login
    // error and returns false. Otherwise it returns true once the request is started, not when it
    // succeeds; the info message is emitted in a child coroutine alongside sendPassword.
    fun requestPassword(): Boolean {
        val availabilityInfo: UserAvailabilityItem? = getAvailabilityIfValid(false)
        if (availabilityInfo == null) {
            setCheckingInProgress(true)
            return false
        }
        val currentLogin = login.value
        // The login is read before the launch, so edits made while the request runs do not change
        // what is sent.
        val unformattedLogin = AuthUtils.removeFormattingIfNeeded(currentLogin)
        viewModelScope.launch(Dispatchers.IO) {
            launch {
                updatePasswordRequestState()
            }
            authRepository.sendPassword(unformattedLogin)
        }
        return true
    }

    // Returns false when no detected number is stored. Otherwise it starts a token sign-in, and a
    // failure is reported with the configured cellular text.
    fun signInByMsisdn(): Boolean {
        val msisdnDataTyped = msisdnData.value
        val token = msisdnDataTyped?.run { msisdn to token }
            ?: return false

        val (msisdn, msisdnToken) = token
        performSignIn(
            signIn = { runCatching { authRepository.signInByToken(msisdn, msisdnToken) } },
            onError = { errorEvents.emit(Unit) },
            errorMessageFactory = { authConfig.cellularAuthText },
        )
        return true
    }

    // A failed check turns on both the login and the password errors. The success path also saves
    // the typed, formatted login and password to Smart Lock.
    fun signInByPassword(): Boolean {
        val availabilityInfo: UserAvailabilityItem = getAvailabilityIfValid() ?: run {
            setCheckingInProgress(true)
            setPasswordValidationEnabled(true)
            return false
        }
        val currentLogin = login.value
        val unformattedLogin = AuthUtils.removeFormattingIfNeeded(currentLogin)
        val currentPassword = password.value
        performSignIn(
            signIn = {
                runCatching {
                    authRepository.signInByPassword(
                        login = unformattedLogin,
                        password = currentPassword,
                        loginType = availabilityInfo.type
                    )
                }.also {
                    // Credentials are saved only after the repository call succeeds.
                    if (it.isSuccess) {
                        saveSmartLockCredentials(currentLogin, currentPassword)
                    }
                }
            },
            onError = { errorEvents.emit(Unit) },
            onSignInFailed = {
                handlePasswordSignInError(currentLogin, unformattedLogin, currentPassword, availabilityInfo)
            }
        )
        return true
    }

    /** Signed in: the fragment leaves the auth screens. */
    val navigationEvents = eventFlow<Unit>()

    /** Any change that can enable or disable the submit button and the reset link. */
    val inputChanges: Flow<Unit> = merge(login, password, userAvailability, signInInProgress, loginError).map { }

    /** The phone-number button's title, shown while a detected number is stored. */
    val msisdnSignInTitle: Flow<String?> = msisdnData.map { data ->
        data?.let { authConfig.cellularAuthText.ifBlank { resources.getString(Strings.sign_in) + " " + it.msisdn } }
    }

    /** A login that has no account yet: the dialog offers sign-up. */
    val unknownLoginEvents: SharedFlow<String> get() = registerPrompt

    val signInError: StateFlow<String?> get() = confirmationError
    val loginLabel: String get() = userLoginHint
    val loginErrorText: StateFlow<String?> get() = loginError
    // setCheckingInProgress(true) is what makes login errors visible on screen.
    val isLoginErrorShown: StateFlow<Boolean> get() = checkingInProgress
    val passwordErrorText: StateFlow<String?> get() = passwordError
    val isPasswordErrorShown: StateFlow<Boolean> get() = passwordValidationEnabled

    /** An action that waits for the login's availability check; it runs when the check answers. */
    val pendingAction = stateFlow<(() -> Unit)?>(null)

    init {
        viewModelScope.launch {
            // Only a non-null answer runs the waiting action. The slot is cleared before the call,
            // so each stored action runs at most once.
            userAvailability.collect { info ->
                val action = pendingAction.value
                if (info != null && action != null) {
                    pendingAction.value = null
                    action()
                }
            }
        }
    }

    // This is false when the service is not a ConnectivityManager or when there is no active
    // network.
    private val isNetworkAvailable: Boolean
        get() = (AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.activeNetworkInfo?.isConnected == true

    private val baseConfigInstance: ConfigItem get() = RepositoryHolder.configRepository.baseConfig

    private suspend fun loadNetworkInfo(): NetworkInfoDto = Api().getNetworkInfo()

    private suspend fun loadMsisdnData(): Result<MsisdnDataDto> = runCatching { UserRepository.msisdn() }

    fun onLoginChanged(value: String) {
        login.value = value
    }

    fun onPasswordChanged(value: String) {
        password.value = value
    }

    /** Leaving the login field shows its error. */
    fun onLoginFocusChanged(focused: Boolean) {
        // Leaving a blank login field does not show an error.
        if (!focused && login.value.isNotBlank()) setCheckingInProgress(true)
    }

    /** Leaving a typed password checks its length. */
    fun onPasswordFocusChanged(focused: Boolean) {
        if (!focused && password.value.isNotBlank()) setPasswordValidationEnabled(true)
    }

    fun isInputValid(checkPassword: Boolean = true): Boolean = getAvailabilityIfValid(checkPassword) != null

    // The login is trimmed before comparing. For example, with a minimum of 5, the login "  abcd "
    // has length 4, so reset is not offered.
    fun isPasswordResetAvailable(): Boolean = login.value.trim().length >= authConfig.loginMinLength

    fun passwordResetTitle(context: Context): String = context.getString(com.talnemex.smartphone.R.string.reset_password_button_title)

    fun resetPassword(context: Context) {
        AnalyticsSender.sendEvent(AnalyticEvents.forgotPassword())
        // Unlike signIn, this stores a retry whenever the request was refused, without checking
        // whether the availability answer is missing.
        if (!requestPassword()) pendingAction.value = { requestPassword() }
    }

    /** Signs in with the login and password; while the login's check is running, once it answers. */
    fun signIn() {
        // A retry is stored only while the availability answer is null and the trimmed login is
        // long enough. A later call replaces any earlier stored action.
        if (!signInByPassword() && userAvailability.value == null &&
            login.value.trim().length >= authConfig.loginMinLength
        ) {
            pendingAction.value = { signInByPassword() }
        }
    }

    private fun updatePasswordRequestState() {
        infoMessage.tryEmit(resources.getString(com.talnemex.smartphone.R.string.reset_password_button_title))
    }

    // On success it emits a navigation event. On failure it runs onError and then hands back the
    // factory's text, if there is one. The not-confirmed path gets onSignInFailed, which is null
    // for sign-in by number.
    private fun performSignIn(
        signIn: suspend () -> Result<*>,
        onError: suspend () -> Unit,
        errorMessageFactory: (() -> String)? = null,
        onSignInFailed: (suspend () -> Unit)? = null,
    ) {
        confirmCredentials(
            action = signIn,
            onSuccess = { navigationEvents.emit(Unit) },
            onFailure = { error ->
                onError()
                errorMessageFactory?.invoke()
            },
            onNotConfirmed = onSignInFailed,
        )
    }

    /** An account that is not confirmed yet goes to the confirmation screen with its credentials. */
    private suspend fun handlePasswordSignInError(
        currentLogin: String,
        unformattedLogin: String,
        currentPassword: String,
        availabilityInfo: UserAvailabilityItem,
    ) {
        credentialsEvents.emit(AuthCredentials(currentLogin, unformattedLogin, currentPassword, availabilityInfo))
    }

    companion object {
        /**
         * These are 60000 and 1000 milliseconds.
         */
        private val minuteMillis = TimeUnit.MINUTES.toMillis(1L)
        private val secondMillis = TimeUnit.SECONDS.toMillis(1L)
    }
}
