/*
 * Turns any Throwable into a user-facing message. Authentication failures (HTTP 401 or the two
 * token errors) become AuthRequired. Other ApiError statuses and error codes, and OfflineError,
 * map to string resources. Anything else becomes the unknown-error text, with HTTP details added
 * when available. fromThrowable simply delegates to toErrorMessage, so both entry points give the
 * same result.
 */
package com.talnemex.common.features.viewmodels.personal

import base.AppContextHolder
import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.kotlin.extensions.view.resolveString

/**
 * The message text is fixed when a subclass is constructed: AuthRequired looks up its own string,
 * while Text takes whatever string the caller already resolved.
 */
sealed class ErrorMessage(val message: String) {
    class AuthRequired :
        ErrorMessage(TvApplication.instance.resolveString(StringResources.authRequiredMessage))
    class Text(message: String) : ErrorMessage(message)

    companion object {
        fun fromThrowable(throwable: Throwable): ErrorMessage = toErrorMessage(throwable)

        fun toErrorMessage(throwable: Throwable): ErrorMessage {
            val resources = AppContextHolder.context.resources
            // Checked before the code table below, so any ApiError meeting these conditions yields
            // AuthRequired even if it also carries other error codes.
            return if (throwable is ApiError && (throwable.hasStatus(401) ||
                        throwable.hasError("invalid_access_token") ||
                        throwable.hasError("user_authentication_required"))
            ) {
                ErrorMessage.AuthRequired()
            } else {
                val message = when {
                    throwable is ApiError -> {
                        when {
                            // Branches are tried top to bottom and the first match wins. For
                            // example, a 429 response that also has "invalid_code" maps to
                            // tooManyRequestsError.
                            throwable.hasStatus(429) -> StringResources.tooManyRequestsError
                            throwable.hasError("invalid_code") || throwable.hasError("invalid_confirmation_code") -> StringResources.invalidCodeError
                            throwable.hasError("invalid_credentials") || throwable.hasError("invalid_username") -> StringResources.invalidCredentialsError
                            throwable.hasError("username_already_in_use") -> StringResources.usernameAlreadyInUseError
                            throwable.hasError("invalid_password") -> StringResources.invalidPasswordError
                            throwable.hasError("not_confirmed") -> StringResources.notConfirmedError
                            throwable.hasError("invalid_api_parameter") || throwable.hasError("invalid_param") -> StringResources.invalidParameterError
                            throwable.hasError("service_unavailable_in_country") || throwable.hasError("restricted_by_geo") || throwable.hasError(
                                "restricted_by_ip"
                            ) -> StringResources.unavailableInRegionError
                            throwable.hasStatus(401) || throwable.hasError("invalid_access_token") || throwable.hasError(
                                "user_authentication_required"
                            ) -> StringResources.authenticationRequiredError
                            throwable.hasError("invalid_device_token") || throwable.hasError("device_authentication_required") -> StringResources.deviceAuthenticationRequiredError
                            throwable.hasError("maximum_number_of_profiles_reached") -> StringResources.maximumProfilesReachedError
                            throwable.hasError("too_many_devices") -> StringResources.tooManyDevicesError
                            throwable.hasError("cannot_delete_self") || throwable.hasError("cannot_delete_account_creator") -> StringResources.cannotDeleteProfileError
                            throwable.hasError("pin_already_set") -> StringResources.pinAlreadySetError
                            // The 404 check comes last, so a 404 carrying any recognised error
                            // code gets that code's message instead of notFoundError.
                            throwable.hasStatus(404) -> StringResources.notFoundError
                            else -> null
                        }
                    }
                    throwable is OfflineError -> StringResources.offlineError
                    else -> null
                }?.let { resources.getString(it) } ?: run {
                    // Example: an ApiError with status 500 and errors ["x"] gives "<unknown text>
                    // (http 500, x)". With null or empty errors the suffix is " (http 500)". A
                    // non-ApiError gets no suffix.
                    val errorContent = (throwable as? ApiError)?.let {
                        " (http ${it.status}${it.errors?.firstOrNull()?.let { ", $it" } ?: ""})"
                    }.orEmpty()
                    "${resources.getString(StringResources.unknownError)}$errorContent"
                }

                ErrorMessage.Text(message)
            }
        }
    }
}
