/*
 * Holds the state of a promo code screen: the typed code, a loading flag and an error text, each
 * kept in a private mutable flow and exposed read-only. The expected order is that updatePromoCode
 * feeds the input and activate then sends it. activatePromoCode runs the repository call on the IO
 * dispatcher and emits the returned item to activatedPromoCodes on success. On failure it turns
 * the exception into a localized message, which is stored in error and also emitted once through
 * messages.
 */
package com.talnemex.common.features.promo

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.common.utils.FlowUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asStateFlow
import toothpick.Scope
import toothpick.ktp.extension.getInstance
import base.AppContextHolder
import kotlin.coroutines.CoroutineContext

class PromoCodeViewModel(scope: Scope) : ViewModel(), CoroutineScope {

    override val coroutineContext: CoroutineContext = MainScope().coroutineContext
    private val resources = scope.getInstance<Resources>()

    private val promoCodeInput = FlowUtils.stateFlow("")
    private val loadingState = FlowUtils.stateFlow(false)
    private val errorState = FlowUtils.stateFlow<String?>(null)

    val promoCode = promoCodeInput.asStateFlow()
    private val loading = loadingState.asStateFlow()
    val error = errorState.asStateFlow()

    /**
     * Emits each error text as a one-off event, apart from the error state that the screen keeps
     * showing.
     */
    val messages = FlowUtils.sharedFlow<String>()
    val activatedPromoCodes = FlowUtils.sharedFlow<PromoCodeItem>()

    fun updatePromoCode(code: String?) {
        // The check is against the nullable argument, so passing null while the input is "" still
        // counts as a change: it rewrites "" and clears the error.
        if (code != promoCodeInput.value) {
            promoCodeInput.value = code.orEmpty()
            errorState.value = null
        }
    }

    suspend fun activate() {
        // A blank or whitespace-only code returns at once, with no request sent and no state
        // changed.
        if (isPromoCodeBlank()) return
        activatePromoCode(promoCodeInput.value)
    }

    private suspend fun activatePromoCode(promo: String) {
        // Clears any earlier error before the request starts, so an old message is not shown while
        // loading.
        errorState.value = null
        loadingState.value = true
        val result = withContext(Dispatchers.IO) {
            // runCatching turns any thrown exception into a failed Result, so the steps below run
            // for both outcomes.
            runCatching { RepositoryHolder.userRepository.activatePromoCode(promo) }
        }
        // Loading is reset before the result is examined, so it ends on success and on failure
        // alike.
        loadingState.value = false
        if (result.isSuccess) {
            // getOrThrow cannot throw here because isSuccess was checked just above.
            activatedPromoCodes.emit(result.getOrThrow())
        }
        result.exceptionOrNull()?.let { t ->
            val context = AppContextHolder.context
            val errorMessage = when (t) {
                is ApiError -> when {
                    // Only the 400 and 404 texts use the injected resources. Every other text is
                    // read through AppContextHolder.context.
                    t.hasStatus(400) -> resources.getString(StringResources.promoCodeInvalid)
                    t.hasStatus(404) -> resources.getString(StringResources.promoCodeNotFound)
                    else -> null
                } ?: run {
                    // The first matching branch wins. A 429 response that also has "invalid_code"
                    // gives tooManyRequestsError. A 401 response carrying "invalid_password" gives
                    // invalidPasswordError, because the error keys are checked before the 401
                    // status.
                    val res = when {
                        t.hasStatus(429) -> StringResources.tooManyRequestsError
                        t.hasError("invalid_code") || t.hasError("invalid_confirmation_code") -> StringResources.invalidCodeError
                        t.hasError("invalid_credentials") || t.hasError("invalid_username") -> StringResources.invalidCredentialsError
                        t.hasError("username_already_in_use") -> StringResources.usernameAlreadyInUseError
                        t.hasError("invalid_password") -> StringResources.invalidPasswordError
                        t.hasError("not_confirmed") -> StringResources.notConfirmedError
                        t.hasError("invalid_api_parameter") || t.hasError("invalid_param") -> StringResources.invalidParameterError
                        t.hasError("service_unavailable_in_country") || t.hasError("restricted_by_geo") || t.hasError("restricted_by_ip") -> StringResources.restrictedByRegionError
                        t.hasStatus(401) || t.hasError("invalid_access_token") || t.hasError("user_authentication_required") -> StringResources.unauthorizedError
                        t.hasError("invalid_device_token") || t.hasError("device_authentication_required") -> StringResources.deviceAuthenticationError
                        t.hasError("maximum_number_of_profiles_reached") -> StringResources.maxProfilesError
                        t.hasError("too_many_devices") -> StringResources.tooManyDevicesError
                        t.hasError("cannot_delete_self") || t.hasError("cannot_delete_account_creator") -> StringResources.cannotDeleteProfileError
                        t.hasError("pin_already_set") -> StringResources.pinAlreadySetError
                        t.hasStatus(404) -> StringResources.notFoundError
                        else -> null
                    }

                    if (res != null) {
                        context.resources.getString(res)
                    } else {
                        // Generic message with the HTTP status and the first error key, if any
                        val code = t.errors?.firstOrNull()?.let { ", $it" } ?: ""
                        // For status 500 with errors ["e1"], this gives the unknownError text plus
                        // " (http 500, e1)". With no errors it gives " (http 500)".
                        context.resources.getString(StringResources.unknownError) + " (http ${t.status}$code)"
                    }
                }
                is OfflineError -> context.resources.getString(StringResources.offlineError)
                else -> context.resources.getString(StringResources.unknownError)
            }
            // Stored so the error stays visible, and emitted so it is also shown once as a
            // message.
            errorState.value = errorMessage
            messages.emit(errorMessage)
        }
    }

    fun isPromoCodeBlank(): Boolean = promoCodeInput.value.isBlank()
}
