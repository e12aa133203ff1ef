/*
 * Runs a web-based social sign-in. On creation it clears the WebView cookies and publishes a start
 * URL built from the API base, the provider and client identifiers, with the finish page as the
 * origin. The screen then passes each redirect URL to handleRedirect. That method recognises the
 * finish page by its authority, exchanges the returned code through AuthRepository on the IO
 * dispatcher, and sets either signInSuccess or errorMessage. The three state flows are the only
 * output, and each starts at null.
 */
package com.talnemex.smartphone.screens.auth.social

import android.content.res.Resources
import android.net.Uri
import android.webkit.CookieManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base.AppContextHolder
import com.talnemex.common.StringResources
import com.talnemex.common.api.auth.AuthRepository
import com.talnemex.common.api.auth.config.SocialType
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.common.utils.stateFlowOf
import com.talnemex.utils.Log
import config.ApiConfigProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import res.StringRes
import toothpick.Scope
import toothpick.ktp.extension.getInstance

/**
 * socialType selects the provider path segment and goes to the repository; scope supplies
 * Resources and AuthRepository.
 */
class SocialSignInViewModel(
    private val socialType: SocialType,
    private val scope: Scope
) : ViewModel() {

    private val resources: Resources = scope.getInstance()
    private val authRepository: AuthRepository = scope.getInstance()

    /**
     * Set to Unit only after a successful code exchange, and never reset in this class.
     */
    val signInSuccess = stateFlowOf<Unit?>(null)
    /**
     * Holds either localised text or the provider's raw message from the redirect.
     */
    val errorMessage = stateFlowOf<String?>(null)

    val signInUrl = stateFlowOf<String?>(null)

    init {
        // Clearing cookies first keeps the provider page from reusing an earlier session; the
        // callback only logs, and URL building does not wait for it.
        CookieManager.getInstance().removeAllCookies { isSuccess ->
            Log.debug { "removeAllCookies result: $isSuccess." }
        }

        // The result is the base URL plus the auth path and socialType.value, with
        // rosing_client_id, client_version and origin as query parameters; appendEncodedPath does
        // not escape, so those path pieces must already be URL-safe.
        signInUrl.value = Uri.parse(ApiConfigProvider.baseUrl.value).buildUpon()
            .appendEncodedPath(resources.getString(StringRes.social_auth_path))
            .appendEncodedPath(socialType.value)
            .appendQueryParameter("rosing_client_id", resources.getString(StringRes.client_id))
            .appendQueryParameter("client_version", resources.getString(StringRes.client_version))
            .appendQueryParameter("origin", PAGE_FINISH_URL)
            .build()
            .toString()
    }

    fun handleRedirect(url: String): Boolean {
        val uri: Uri = Uri.parse(url)
        // Absent parameters become empty strings, so a successful finish redirect without a code
        // still calls signInBySocial with an empty code.
        val message = uri.getQueryParameter(SOCIAL_AUTH_MESSAGE) ?: ""
        val code = uri.getQueryParameter(SOCIAL_AUTH_CODE) ?: ""
        // Android reads an absent flag as false, a value of "false" or "0" as false, and any other
        // value as true.
        val success = uri.getBooleanQueryParameter(SOCIAL_AUTH_SUCCESS, false)

        // The code is masked so that it never reaches the log.
        Log.debug { "success = $success, message = $message, code = ${if (code.isEmpty()) "" else "***"}" }

        // Only a redirect to the finish page ends the social sign in flow.
        val isFinish = uri.authority == PAGE_FINISH_AUTHORITY
        if (isFinish) {
            if (success) {
                // viewModelScope cancels the exchange if the ViewModel is cleared before it
                // completes.
                viewModelScope.launch {
                    val result = withContext(Dispatchers.IO) {
                        // runCatching turns any throwable from the repository into a failed Result
                        // for the mapping below.
                        runCatching {
                            authRepository.signInBySocial(code, socialType)
                        }
                    }
                    result.onSuccess {
                        signInSuccess.value = Unit
                    }.onFailure { exception ->
                        val appResources = AppContextHolder.context.resources
                        // Unknown API errors show the generic message with the HTTP status and the first error code.
                        errorMessage.value = when (exception) {
                            is ApiError -> when {
                                // The first matching branch wins, so order decides the text: an
                                // ApiError with status 401 and error invalid_credentials shows
                                // invalid_credentials, not authorization_required.
                                exception.hasStatus(429) -> StringResources.too_many_requests
                                exception.hasError("invalid_code") || exception.hasError("invalid_confirmation_code") -> StringResources.invalid_code
                                exception.hasError("invalid_credentials") || exception.hasError("invalid_username") -> StringResources.invalid_credentials
                                exception.hasError("username_already_in_use") -> StringResources.username_already_in_use
                                exception.hasError("invalid_password") -> StringResources.invalid_password
                                exception.hasError("not_confirmed") -> StringResources.not_confirmed
                                exception.hasError("invalid_api_parameter") -> StringResources.invalid_parameter
                                exception.hasError("invalid_param") -> StringResources.invalid_parameter
                                exception.hasError("service_unavailable_in_country") -> StringResources.unavailable_in_region
                                exception.hasError("restricted_by_geo") -> StringResources.unavailable_in_region
                                exception.hasError("restricted_by_ip") -> StringResources.unavailable_in_region
                                exception.hasStatus(401) -> StringResources.authorization_required
                                exception.hasError("invalid_access_token") -> StringResources.authorization_required
                                exception.hasError("user_authentication_required") -> StringResources.authorization_required
                                exception.hasError("invalid_device_token") -> StringResources.device_authorization_required
                                exception.hasError("device_authentication_required") -> StringResources.device_authorization_required
                                exception.hasError("maximum_number_of_profiles_reached") -> StringResources.max_profiles_reached
                                exception.hasError("too_many_devices") -> StringResources.too_many_devices
                                exception.hasError("cannot_delete_self") -> StringResources.cannot_delete_profile
                                exception.hasError("cannot_delete_account_creator") -> StringResources.cannot_delete_profile
                                exception.hasError("pin_already_set") -> StringResources.pin_already_set
                                exception.hasStatus(404) -> StringResources.not_found
                                else -> null
                            }?.let { appResources.getString(it) }
                                ?: (appResources.getString(StringResources.unknown_error) + " (http ${exception.status}" + (exception.errors?.firstOrNull()?.let { ", $it" } ?: "") + ")")
                            is OfflineError -> appResources.getString(StringResources.no_internet_connection)
                            else -> appResources.getString(StringResources.unknown_error)
                        }
                    }
                }
            } else if (message.isNotBlank()) {
                // A failed finish redirect shows the provider's message unlocalised; a blank
                // message sets nothing.
                Log.logWarning(null) { "$message occurred while sign in with $socialType" }
                errorMessage.value = message
            }
        }
        // Returns true for every finish-page redirect, even one that changes no state, and false
        // for any other URL.
        return isFinish
    }

    companion object {
        private const val PAGE_FINISH_URL = "https://social.finish.page"
        /**
         * Parsed once; only the authority is compared, so the scheme and path of a redirect are
         * ignored.
         */
        private val PAGE_FINISH_AUTHORITY: String? = Uri.parse(PAGE_FINISH_URL).authority

        /**
         * Query parameter names that the finish redirect carries.
         */
        private const val SOCIAL_AUTH_SUCCESS = "social_auth_success"
        private const val SOCIAL_AUTH_CODE = "social_auth_code"
        private const val SOCIAL_AUTH_MESSAGE = "social_auth_message"
    }
}
