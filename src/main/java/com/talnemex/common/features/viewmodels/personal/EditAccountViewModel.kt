/*
 * Loads the signed-in account for the current profile, exposes its fields and status as observable
 * flows for an account-editing screen, and saves email edits, deletes the account or signs out on
 * request. loadProfileAndAccount must run first: it collects the profile flow, fetches the account
 * off the main thread, fills username and email, and starts collectors that flag edits against the
 * loaded values. submit reads those flags and launches saveAccountIfNeed, which updates the email
 * and maps any failure to a localized message. savedEmail is the baseline shared by the edit
 * collector and the save path.
 */
package com.talnemex.common.features.viewmodels.personal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base.AppContextHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.common.api.offline.OfflineModeManager
import com.talnemex.common.utils.FlowUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditAccountViewModel : ViewModel() {

    enum class DialogState {
        NONE, CHANGE_PASSWORD
    }

    /**
     * One-shot event stream; each email save attempt emits a localized error text, or null when
     * the update succeeded.
     */
    val errorMessage = FlowUtils.createEventFlow<String?>()
    /**
     * Starts true so the screen shows progress until the first account fetch finishes.
     */
    val loading = FlowUtils.createStateFlow(true)
    val profileError = FlowUtils.createStateFlow<ErrorMessage?>(null)
    val accountError = FlowUtils.createStateFlow<ErrorMessage?>(null)
    val username = FlowUtils.createStateFlow("")
    /**
     * Seeded from the current profile's isAdsEnabled, or false when no profile is set.
     */
    val socialLinked = FlowUtils.createStateFlow(UserInfo.profile?.isAdsEnabled ?: false)
    val email = FlowUtils.createStateFlow("")
    val canEditEmail = FlowUtils.createStateFlow(true)
    val passwordChanging = FlowUtils.createStateFlow(false)
    val emailVerified = FlowUtils.createStateFlow(false)
    val confirmationRequired = FlowUtils.createStateFlow(false)
    val passwordDialogShown = FlowUtils.createStateFlow(false)
    val emailChanged = FlowUtils.createStateFlow(false)
    val passwordChanged = FlowUtils.createStateFlow(false)
    /**
     * Null until deleteAccount reports a result, and null again after logout; true on successful
     * deletion, false on failure.
     */
    val accountDeleted = FlowUtils.createStateFlow<Boolean?>(null)

    val blocked = FlowUtils.createStateFlow(false)

    private val dialogState = FlowUtils.createStateFlow(DialogState.NONE)

    /**
     * Email as last loaded or saved; the email collector compares input against it to set
     * emailChanged.
     */
    private var savedEmail = ""

    fun loadProfileAndAccount() {
        viewModelScope.launch {
            // collectLatest cancels the previous profile's account load and its edit collectors
            // when a new profile arrives.
            UserInfo.profileFlow.collectLatest { profile ->
                if (profile == null) {
                    // With no profile, the auth-required error is shown and no account is fetched.
                    profileError.value = ErrorMessage.AuthRequired()
                } else {
                    loading.value = true
                    blocked.value = profile.isAccountCreator
                    val resultAccount =
                        withContext(Dispatchers.IO) {
                            runCatching {
                                OfflineModeManager.waitFor(true)
                                // A null account becomes a NullPointerException here, which
                                // runCatching turns into a profileError like any other failure.
                                RepositoryHolder.userRepository.currentAccount()!!
                            }
                        }
                    loading.value = false
                    resultAccount.exceptionOrNull()?.let {
                        profileError.value = ErrorMessage.fromThrowable(it)
                    }
                    if (resultAccount.isSuccess) {
                        val account = resultAccount.getOrThrow()

                        profileError.value = null
                        // When the account has no username, the name of the profile marked as
                        // account creator is used instead.
                        username.value = account.username ?: getUsernameIfAuthorizedBySocial()
                        val emailValue = account.email ?: ""
                        // The baseline is set before email is updated, so the loaded value matches
                        // savedEmail and does not count as an edit.
                        savedEmail = emailValue
                        email.value = emailValue

                        // Tracks edits relative to the loaded values; cancelled with this profile's block.
                        coroutineScope {
                        launch {
                            email.collect {
                                // Compared against the value loaded or last saved, not the
                                // previous input, so editing the email and then restoring it
                                // leaves emailChanged true.
                                if (it != savedEmail) {
                                    emailChanged.value = true
                                }
                            }
                        }
                        launch {
                            socialLinked.collect {
                                if (it != profile.isAdsEnabled) {
                                    passwordChanged.value = true
                                }
                            }
                        }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string when the profile list cannot be fetched, because the failure is
     * swallowed by getOrNull.
     */
    private suspend fun getUsernameIfAuthorizedBySocial(): String {
        return withContext(Dispatchers.IO) {
            runCatching {
                OfflineModeManager.waitFor(true)
                RepositoryHolder.userRepository.profilesForAccount()
            }
        }.getOrNull()?.first { it.isAccountCreator }?.name ?: ""
    }


    fun submit(): Boolean {
        // Returns false without doing anything when no account or profile is signed in, or when
        // nothing is flagged as changed. True only means a save coroutine was launched; its
        // outcome arrives through errorMessage and loading.
        if (UserInfo.account == null || UserInfo.profile == null || (!emailChanged.value && !passwordChanged.value)) return false
        viewModelScope.launch {
            saveAccountIfNeed()
        }
        return true
    }


    private suspend fun saveAccountIfNeed() {
        if (emailChanged.value) {
            loading.value = true
            // The input is captured before switching threads, so typing during the request does
            // not change what is sent.
            val inputEmail = email.value
            val resultAcc = withContext(Dispatchers.IO) {
                runCatching {
                    val response = RepositoryHolder.userRepository.updateAccount(
                        email = inputEmail
                    )!!
                    return@runCatching response
                }
            }
            loading.value = false
            if (resultAcc.isSuccess) {
                val updatedAccount = resultAcc.getOrThrow()
                // The baseline is updated first, then the field. The collector then sees the saved
                // value equal to savedEmail, so emailChanged stays false after the reset.
                savedEmail = updatedAccount.email ?: ""
                email.value = updatedAccount.email ?: ""
                emailChanged.value = false
            }
            val result = resultAcc.exceptionOrNull()?.let {
                val resources = AppContextHolder.context.resources
                // Known API error codes are checked in order, and the first match wins; for
                // example, status 429 maps to the rate-limit text even if a listed error code is
                // also present. Unmatched ApiErrors fall back to the generic text plus the status
                // and first error entry. Status 500 with first entry x gives "... (http 500, x)",
                // or "(http 500)" when errors is null or empty.
                when (it) {
                    is ApiError -> {
                        (when {
                            it.hasStatus(429) -> StringResources.tooManyRequestsError
                            it.hasError("invalid_code") || it.hasError("invalid_confirmation_code") -> StringResources.invalidCodeError
                            it.hasError("invalid_credentials") || it.hasError("invalid_username") -> StringResources.invalidCredentialsError
                            it.hasError("username_already_in_use") -> StringResources.usernameAlreadyInUseError
                            it.hasError("invalid_password") -> StringResources.invalidPasswordError
                            it.hasError("not_confirmed") -> StringResources.notConfirmedError
                            it.hasError("invalid_api_parameter") || it.hasError("invalid_param") -> StringResources.invalidParameterError
                            it.hasError("service_unavailable_in_country") || it.hasError("restricted_by_geo") || it.hasError(
                                "restricted_by_ip"
                            ) -> StringResources.geoRestrictedError
                            it.hasStatus(401) || it.hasError("invalid_access_token") || it.hasError("user_authentication_required") -> StringResources.authRequiredError
                            it.hasError("invalid_device_token") || it.hasError("device_authentication_required") -> StringResources.deviceAuthRequiredError
                            it.hasError("maximum_number_of_profiles_reached") -> StringResources.maxProfilesReachedError
                            it.hasError("too_many_devices") -> StringResources.tooManyDevicesError
                            it.hasError("cannot_delete_self") || it.hasError("cannot_delete_account_creator") -> StringResources.cannotDeleteAccountError
                            it.hasError("pin_already_set") -> StringResources.pinAlreadySetError
                            it.hasStatus(404) -> StringResources.notFoundError
                            else -> null
                        })?.let { resources.getString(it) } ?: (resources.getString(
                            StringResources.genericError
                        ) + " (http ${it.status}" + ((it.errors?.firstOrNull()
                            ?.let { ", $it" } ?: "") + ")"))
                    }

                    is OfflineError -> resources.getString(StringResources.offlineError)
                    else -> resources.getString(StringResources.genericError)
                }
            }
            // Emitted on success too, where result is null, so collectors can clear a shown error.
            errorMessage.emit(
                result
            )
        }
    }



    fun deleteAccount() {
        // Runs on the IO dispatcher, so the flows are updated from that thread.
        viewModelScope.launch(Dispatchers.IO) {
            loading.value = true
            // Holds the failure, not a text; it shadows the errorMessage event flow inside this
            // block.
            val errorMessage = runCatching {
                ApiSet.userApi.deleteAccount().let {
                    if (!it.errors.isNullOrEmpty()) {
                        // A response carrying errors is turned into a failure whose message is the
                        // first error's fallback_message.
                        throw IllegalStateException(it.errors?.firstOrNull()?.fallback_message)
                    }
                }
            }.exceptionOrNull()
            if (errorMessage != null) {
                accountError.value = ErrorMessage.fromThrowable(errorMessage)
                accountDeleted.value = false
            }
            if (errorMessage === null) {
                accountError.value = null
                accountDeleted.value = true
            }
            loading.value = false
        }
    }

    fun logout() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Sign-out only happens when authorized; otherwise accountDeleted keeps its value.
                if (UserInfo.isAuthorized()) {
                    RepositoryHolder.userRepository.signOut()
                    accountDeleted.value = null
                }
            }
        }
    }
}
