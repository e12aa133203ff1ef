/*
 * Tracks whether the user has any payment cards, exposes a config flag, and signs the user out. At
 * construction it resolves the payment cards repository from a Toothpick scope and starts
 * collecting its card stream on the IO dispatcher, so hasPaymentCards follows every emission.
 * signOut raises signingOut, calls the user repository off the main thread, then lowers the flag
 * whether or not the call failed. A failure is turned into one localized string and emitted on
 * messages; a success emits nothing.
 */
package com.talnemex.smartphone.screens.personal.account.options

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base.AppContextHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.common.content.paymentCards.PaymentCardsRepository
import com.talnemex.common.utils.FlowUtils
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toothpick.Scope
import toothpick.ktp.KTP

/**
 * By default a sub-scope of the root scope, keyed by this class, is opened; callers may pass
 * another scope instead.
 */
class AccountOptionsViewModel(
    scope: Scope = KTP.openRootScope().openSubScope(AccountOptionsViewModel::class.java)
) : ViewModel() {
    /**
     * Resolved once at construction with a null name qualifier, so it gets the unnamed binding.
     */
    private val paymentCardsRepository: PaymentCardsRepository =
        scope.getInstance(PaymentCardsRepository::class.java, null)

    /**
     * Read once when the view model is built, so later config changes are not reflected here.
     */
    val rcuSearchEnabled = RepositoryHolder.configRepository.baseConfig.featureRcuSearch

    val messages = FlowUtils.mutableSharedFlow<String>()
    /**
     * True only while the sign-out call is in flight.
     */
    val signingOut = FlowUtils.mutableStateFlow(false)
    /**
     * Stays false until the repository's first emission arrives.
     */
    val hasPaymentCards = FlowUtils.mutableStateFlow(false)

    init {
        // Lives as long as viewModelScope and is cancelled with it; an empty card list sets the
        // flag to false.
        viewModelScope.launch(Dispatchers.IO + createStubExceptionHandler()) {
            paymentCardsRepository.observePaymentCards().collect {
                hasPaymentCards.value = it.isNotEmpty()
            }
        }
    }

    fun signOut() {
        viewModelScope.launch {
            signingOut.value = true
            // runCatching captures the failure in result instead of throwing, so the steps below
            // always run.
            val result = withContext(Dispatchers.IO) {
                runCatching { RepositoryHolder.userRepository.signOut() }
            }
            // Cleared before any error handling, so the busy state ends on both success and
            // failure.
            signingOut.value = false
            result.exceptionOrNull()?.let {
                val resources = AppContextHolder.appContext.resources
                // For an unmapped ApiError with status 500 and errors [x], the text is the generic
                // message followed by " (http 500, x)"; with null or empty errors it ends in "
                // (http 500)".
                val message = when (it) {
                    is ApiError -> {
                        // The first matching branch wins, so order matters: a 429 response
                        // carrying "invalid_code" shows tooManyRequests, and a 401 with a geo
                        // restriction code shows the country message.
                        val messageId = when {
                            it.hasStatus(429) -> StringResources.tooManyRequests
                            it.hasError("invalid_code") || it.hasError("invalid_confirmation_code") -> StringResources.invalidCode
                            it.hasError("invalid_credentials") || it.hasError("invalid_username") -> StringResources.invalidCredentials
                            it.hasError("username_already_in_use") -> StringResources.usernameAlreadyInUse
                            it.hasError("invalid_password") -> StringResources.invalidPassword
                            it.hasError("not_confirmed") -> StringResources.notConfirmed
                            it.hasError("invalid_api_parameter") || it.hasError("invalid_param") -> StringResources.invalidParameter
                            it.hasError("service_unavailable_in_country") ||
                                    it.hasError("restricted_by_geo") ||
                                    it.hasError("restricted_by_ip") -> StringResources.serviceUnavailableInCountry
                            it.hasStatus(401) ||
                                    it.hasError("invalid_access_token") ||
                                    it.hasError("user_authentication_required") -> StringResources.authenticationRequired
                            it.hasError("invalid_device_token") || it.hasError("device_authentication_required") -> StringResources.deviceAuthenticationRequired
                            it.hasError("maximum_number_of_profiles_reached") -> StringResources.maximumProfilesReached
                            it.hasError("too_many_devices") -> StringResources.tooManyDevices
                            it.hasError("cannot_delete_self") || it.hasError("cannot_delete_account_creator") -> StringResources.cannotDeleteSelf
                            it.hasError("pin_already_set") -> StringResources.pinAlreadySet
                            // Checked last, so a 404 carrying any code listed above gets that
                            // code's message instead.
                            it.hasStatus(404) -> StringResources.notFound
                            else -> null
                        }
                        // Unmapped API errors show the generic message with the HTTP status and first error code
                        messageId?.let(resources::getString)
                            ?: (resources.getString(StringResources.genericError) + " (http " + it.status + (it.errors?.firstOrNull()?.let { error -> ", $error" }
                                ?: "") + ")")
                    }

                    is OfflineError -> resources.getString(StringResources.offlineError)

                    else -> resources.getString(StringResources.genericError)
                }
                // Suspends inside viewModelScope, so leaving the screen before emission cancels
                // the message.
                messages.emit(message)
            }
        }
    }
}
