/*
 * Models a screen's data lifecycle as a sealed set of states, where only Content and Empty carry a
 * value through the shared content property and all others leave it null. Error turns its
 * throwable into a user-facing string from the app's resources, checking API error codes and
 * statuses in a fixed order. reportObsoleteClient has a side effect only for Obsolete and returns
 * the same state, so it can be chained.
 */
package com.talnemex.common.ui.pagestate

import app.lifecycle.ActivityHolder
import base.AppContextHolder
import com.talnemex.common.StringResources
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.errors.ErrorMessagesHelper
import com.talnemex.common.api.offline.OfflineError

sealed class PageState<T> {
    /**
     * Defaults to null, so callers can read content from any state without a type check.
     */
    open val content: T? = null

    class Idle<T> : PageState<T>()
    class Loading<T> : PageState<T>()
    data class Content<T>(override val content: T) : PageState<T>()
    data class Error<T>(val throwable: Throwable) : PageState<T>() {
        /**
         * Computed on first read and then cached, so the resource lookup runs at most once per
         * Error instance.
         */
        val message: String by lazy {
            val resources = AppContextHolder.getContext().resources
            when (throwable) {
                is ApiError -> when {
                    // The first matching branch wins. For example, a 429 response that also
                    // carries invalid_code shows the too-many-requests message.
                    throwable.hasStatus(429) -> StringResources.tooManyRequests
                    throwable.hasError("invalid_code") || throwable.hasError("invalid_confirmation_code") -> StringResources.invalidCode
                    throwable.hasError("invalid_credentials") || throwable.hasError("invalid_username") -> StringResources.invalidCredentials
                    throwable.hasError("username_already_in_use") -> StringResources.usernameAlreadyInUse
                    throwable.hasError("invalid_password") -> StringResources.invalidPassword
                    throwable.hasError("not_confirmed") -> StringResources.notConfirmed
                    throwable.hasError("invalid_api_parameter") || throwable.hasError("invalid_param") -> StringResources.invalidParameter
                    throwable.hasError("service_unavailable_in_country") || throwable.hasError("restricted_by_geo") || throwable.hasError(
                        "restricted_by_ip"
                    ) -> StringResources.serviceUnavailableInCountry
                    // This comes after the specific error codes, so a 401 with invalid_credentials
                    // still shows the invalid-credentials message.
                    throwable.hasStatus(401) || throwable.hasError("invalid_access_token") || throwable.hasError("user_authentication_required") -> StringResources.authenticationRequired
                    throwable.hasError("invalid_device_token") || throwable.hasError("device_authentication_required") -> StringResources.deviceAuthenticationRequired
                    throwable.hasError("maximum_number_of_profiles_reached") -> StringResources.maximumNumberOfProfilesReached
                    throwable.hasError("too_many_devices") -> StringResources.tooManyDevices
                    throwable.hasError("cannot_delete_self") || throwable.hasError("cannot_delete_account_creator") -> StringResources.cannotDeleteProfile
                    throwable.hasError("pin_already_set") -> StringResources.pinAlreadySet
                    // A 404 is checked last. Anything unmatched yields null, which falls back to
                    // the unknown-error text plus " (http 500, x)" for status 500 with first error
                    // x, or " (http 500)" with no errors.
                    throwable.hasStatus(404) -> StringResources.notFound
                    else -> null
                }.let { messageRes ->
                    if (messageRes != null)
                        resources.getString(messageRes)
                    else
                        "${resources.getString(StringResources.unknownError)} (http ${throwable.status}${
                            throwable.errors?.firstOrNull()?.let { ", $it" }.orEmpty()
                        })"
                }
                is OfflineError -> resources.getString(StringResources.noInternetConnection)
                else -> resources.getString(StringResources.unknownError)
            }
        }
    }

    class Failed<T> : PageState<T>()
    class Obsolete<T> : PageState<T>()
    data class Empty<T>(override val content: T) : PageState<T>()

    fun reportObsoleteClient(): PageState<T> {
        if (this is Obsolete) {
            // Passes a built ApiError with status 404 and the single error obsolete_client.
            ErrorMessagesHelper.showMessageIfObsoleteClient(
                ActivityHolder.getActivity(),
                ApiError(null, 404, setOf("obsolete_client"))
            )
        }
        return this
    }

    /**
     * An Empty state counts as having content, while Idle, Loading, Error, Failed and Obsolete do
     * not.
     */
    fun hasContent(): Boolean = this is Content || this is Empty<*>
}
