/*
 * Runs a password reset for the credentials and code it was given, and exposes the screen's state
 * as flows: the typed password, a loading flag, an error message and a resetEvents signal.
 * resetPassword checks the length synchronously and reports whether a request was started. The
 * request itself runs on the IO dispatcher inside viewModelScope, switches loading on and off
 * around the call, and turns any failure into a localized message in error. Error is cleared when
 * each attempt starts and set only on failure, while resetEvents emits only on success.
 */
package com.talnemex.smartphone.screens.auth.resetpassword

import analytics.AnalyticsTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base.AppContextHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.api.auth.AuthRepository
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.common.features.viewmodels.personal.auth.AuthCredentials
import com.talnemex.common.utils.FlowUtils
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toothpick.Scope

class ResetPasswordViewModel(
    val credentials: AuthCredentials,
    val code: String?,
    scope: Scope
) : ViewModel() {
    /**
     * Resolved once, when the view model is constructed.
     */
    private val repository = scope.getInstance(AuthRepository::class.java, null)
    val authConfig by lazy { RepositoryHolder.configRepository.authConfig }

    val resetEvents: MutableSharedFlow<Unit> = FlowUtils.sharedFlow()

    val loading: MutableStateFlow<Boolean> = FlowUtils.stateFlow(false)

    val password: MutableStateFlow<String> = FlowUtils.stateFlow("")
    val error: MutableStateFlow<String> = FlowUtils.stateFlow("")

    /**
     * Returns false with no side effects when the password is too short. For example, with a
     * minimum of 8, a 7-character password gives false and an 8-character one launches the request
     * and gives true. True means only that the request was started, not that it succeeded.
     */
    fun resetPassword(): Boolean {
        val newPassword = password.value
            .takeIf { it.length >= authConfig.passwordMinLength }
        val login = credentials.unformattedLogin
        return if (newPassword != null) {
            viewModelScope.launch(createStubExceptionHandler()) {
                // Clearing the message first hides the error from an earlier attempt while the new
                // one is loading.
                error.value = ""
                loading.value = true
                val result = withContext(Dispatchers.IO) {
                    // Tracking runs only after the repository call returns. An exception from
                    // either call is captured here, so a tracking failure also counts as a failed
                    // reset.
                    runCatching {
                        repository.resetPassword(login, newPassword, code)
                        AnalyticsTracker.trackPasswordReset()
                    }
                }
                // This line is always reached, because failures are held in result rather than
                // thrown.
                loading.value = false

                result.exceptionOrNull()?.let { throwable ->
                    error.value = throwable.let {
                        val context = AppContextHolder.context
                        when (it) {
                            is ApiError -> {
                                // Maps known API status codes and error keys to user-facing messages
                                val stringId = when {
                                    it.hasStatus(429) -> StringResources.toomanyattempts
                                    it.hasError("invalid_code") || it.hasError("invalid_confirmation_code") -> StringResources.code_invalid_code
                                    it.hasError("invalid_credentials") || it.hasError("invalid_username") -> StringResources.code_invalid_credentials
                                    it.hasError("username_already_in_use") -> StringResources.code_username_already_in_use
                                    it.hasError("invalid_password") -> StringResources.new_password_error_format
                                    it.hasError("not_confirmed") -> StringResources.code_not_confirmed
                                    it.hasError("invalid_api_parameter") || it.hasError("invalid_param") -> StringResources.invalid_email
                                    it.hasError("service_unavailable_in_country") || it.hasError("restricted_by_geo") || it.hasError("restricted_by_ip") -> StringResources.no_network
                                    it.hasStatus(401) || it.hasError("invalid_access_token") || it.hasError("user_authentication_required") -> StringResources.authentication_required
                                    it.hasError("invalid_device_token") || it.hasError("device_authentication_required") -> StringResources.not_authorized
                                    it.hasError("maximum_number_of_profiles_reached") -> StringResources.maximum_number_of_members_reached
                                    it.hasError("too_many_devices") -> StringResources.too_many_devices
                                    it.hasError("cannot_delete_self") || it.hasError("cannot_delete_account_creator") -> StringResources.cannot_delete_yourself
                                    it.hasError("pin_already_set") -> StringResources.pin_already_set
                                    it.hasStatus(404) -> StringResources.endpont_not_found
                                    else -> null
                                }

                                if (stringId != null) {
                                    context.resources.getString(stringId)
                                } else {
                                    // Unmapped API errors show the generic text with the status
                                    // and first error, for example "(http 500, foo)". With no
                                    // errors, the suffix is empty.
                                    val additionalInfo = it.errors?.firstOrNull()?.let { ", $it" }.orEmpty()
                                    val base = context.resources.getString(StringResources.something_went_wrong_base)
                                    "$base (http ${it.status}$additionalInfo)"
                                }
                            }
                            is OfflineError -> context.resources.getString(StringResources.check_internet_connection)
                            else -> context.resources.getString(StringResources.something_went_wrong_base)
                        }
                    }
                }

                // The screen is signalled only on success; after a failure it sees only the
                // message in error.
                if (result.isSuccess) {
                    resetEvents.emit(Unit)
                }
            }
            true
        } else {
            false
        }
    }
}
