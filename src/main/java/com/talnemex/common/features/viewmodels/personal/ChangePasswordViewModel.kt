/*
 * Runs a change-password form: the old and new password texts are held as states, and a collector
 * on each recomputes whether submitting is allowed. On submit, tryChangePassword calls the user
 * repository on the IO dispatcher. On success, and only if a launcher was given, it saves the new
 * credentials through Smart Lock. It then emits either a success event or a localized error
 * message. inProgress, canSubmit and passwordError are shared by the edit path and the request
 * path, so the order in which they are cleared and recomputed matters.
 */
package com.talnemex.common.features.viewmodels.personal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.SmartLockHelper
import com.talnemex.common.api.auth.config.AuthConfigItem
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.common.utils.FlowUtils

import java.net.HttpURLConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import toothpick.Scope

import base.AppContextHolder

/**
 * A null smartLockLauncher turns off credential saving. The scope is only used to look up the
 * SmartLockHelper.
 */
class ChangePasswordViewModel(
    private val smartLockLauncher: SmartLockHelper.SmartLockLauncher? = null,
    scope: Scope
) : ViewModel() {

    private val smartLockHelper: SmartLockHelper = scope.getInstance(SmartLockHelper::class.java, null)
    /**
     * Read once at construction; isValidPassword uses its passwordMinLength for every check.
     */
    private val authConfig: AuthConfigItem = RepositoryHolder.configRepository.authConfig

    val passwordChanged = FlowUtils.createEvent<Unit>()
    val errorMessage = FlowUtils.createEvent<String>()
    val inProgress = FlowUtils.createState(false)
    val passwordError = FlowUtils.createState<String?>(null)

    val oldPassword = FlowUtils.createState("")
    val newPassword = FlowUtils.createState("")
    val canSubmit = FlowUtils.createState(false)

    /**
     * Two child coroutines are needed because each collectLatest suspends for as long as its flow
     * stays active.
     */
    init {
        viewModelScope.launch {
            launch {
                oldPassword.collectLatest { updateSubmitState() }
            }
            launch {
                newPassword.collectLatest { updateSubmitState() }
            }
        }
    }

    private fun updateSubmitState() {
        // Any edit clears a server-reported password error. Because the request path also calls
        // this function before it sets passwordError, the error set afterwards stays visible until
        // the next edit.
        passwordError.value = null
        // inProgress is read here. canSubmit is recomputed when a password changes and when a
        // request finishes, and it is cleared when a request starts.
        canSubmit.value = !inProgress.value &&
            isValidPassword(oldPassword.value) &&
            isValidPassword(newPassword.value)
    }

    /**
     * Returns false without starting anything when submitting is not allowed. Returning true means
     * a request was started, not that it succeeded.
     */
    fun tryChangePassword(): Boolean {
        if (!canSubmit.value) return false
        // Cleared synchronously, so a second call made before the coroutine runs returns false and
        // cannot start a duplicate request.
        canSubmit.value = false

        // The values are captured now, so edits made while the request runs change neither what is
        // sent nor what Smart Lock saves.
        val oldPassword = oldPassword.value
        val newPassword = newPassword.value

        viewModelScope.launch {
            passwordError.value = null
            inProgress.value = true

            // Any exception from changePassword becomes a failed Result instead of propagating out
            // of the coroutine.
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    RepositoryHolder.userRepository.changePassword(oldPassword, newPassword)
                }
            }

            // Store the new credentials in Smart Lock when a launcher is available
            if (smartLockLauncher != null && result.isSuccess) {
                // Credentials are saved only when a profile with a non-null username exists. A
                // failure in saveCredentials is discarded and does not change the request result.
                UserInfo.profile?.apply {
                    username?.let {
                        withContext(Dispatchers.IO) {
                            runCatching {
                                smartLockHelper.saveCredentials(
                                    it,
                                    newPassword,
                                    UserInfo.profile?.avatar?.image,
                                    smartLockLauncher
                                )
                            }
                        }
                    }
                }
            }

            // Must be reset before updateSubmitState, which would otherwise keep canSubmit false
            // for good.
            inProgress.value = false
            updateSubmitState()

            if (result.isSuccess) {
                passwordChanged.emit(Unit)
            }

            // exceptionOrNull is null on success, so this block runs only for a failed request.
            result.exceptionOrNull()?.let { exception ->
                val resources = AppContextHolder.context.resources

                val message = when (exception) {
                    is ApiError -> {
                        // The first matching branch wins. For example, an error with status 429
                        // that also carries invalid_password shows the too-many-requests text
                        // here, yet the check further down still marks the password field.
                        val resId = when {
                            exception.hasStatus(429) -> StringResources.errorTooManyRequests
                            exception.hasError("invalid_code") ||
                                exception.hasError("invalid_confirmation_code") -> StringResources.errorInvalidCode
                            exception.hasError("invalid_credentials") ||
                                exception.hasError("invalid_username") -> StringResources.errorInvalidCredentials
                            exception.hasError("username_already_in_use") -> StringResources.errorUsernameInUse
                            exception.hasError("invalid_password") -> StringResources.errorInvalidPassword
                            exception.hasError("not_confirmed") -> StringResources.errorNotConfirmed
                            exception.hasError("invalid_api_parameter") ||
                                exception.hasError("invalid_param") -> StringResources.errorInvalidParameter
                            exception.hasError("service_unavailable_in_country") ||
                                exception.hasError("restricted_by_geo") ||
                                exception.hasError("restricted_by_ip") -> StringResources.errorGeoRestricted
                            exception.hasStatus(HttpURLConnection.HTTP_UNAUTHORIZED) ||
                                exception.hasError("invalid_access_token") ||
                                exception.hasError("user_authentication_required") -> StringResources.errorUnauthorized
                            exception.hasError("invalid_device_token") ||
                                exception.hasError("device_authentication_required") -> StringResources.errorInvalidDevice
                            exception.hasError("maximum_number_of_profiles_reached") -> StringResources.errorMaxProfilesReached
                            exception.hasError("too_many_devices") -> StringResources.errorTooManyDevices
                            exception.hasError("cannot_delete_self") ||
                                exception.hasError("cannot_delete_account_creator") -> StringResources.errorCannotDeleteCreator
                            exception.hasError("pin_already_set") -> StringResources.errorPinAlreadySet
                            exception.hasStatus(HttpURLConnection.HTTP_NOT_FOUND) -> StringResources.errorNotFound
                            else -> null
                        }
                        // With no mapped text, the message adds the status and the first error
                        // code. Status 500 with a null errors list gives the unknown text followed
                        // by "(http 500)".
                        if (resId != null) {
                            resources.getString(resId)
                        } else {
                            "${resources.getString(StringResources.errorUnknown)} (http ${exception.status}${exception.errors?.firstOrNull()?.let { ", $it" } ?: ""})"
                        }
                    }

                    is OfflineError -> resources.getString(StringResources.errorOffline)

                    else -> resources.getString(StringResources.errorUnknown)
                }

                // Only an invalid_password error is also attached to the field; every failure is
                // emitted as errorMessage.
                if (exception is ApiError && exception.hasError("invalid_password")) {
                    passwordError.value = message
                }
                errorMessage.emit(message)
            }
        }
        return true
    }

    fun isValidPassword(password: String): Boolean {
        // Surrounding whitespace is not counted: with a minimum of 8, "  abc123  " counts as 6 and
        // is rejected.
        return password.trim().length >= authConfig.passwordMinLength
    }
}
