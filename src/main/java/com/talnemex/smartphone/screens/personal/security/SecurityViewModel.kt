/*
 * Holds the state behind a security settings screen: PIN, parental control and biometric unlock,
 * each exposed as observable state, plus one-shot events and error messages. Settings are loaded
 * from the cached account and then refreshed through the user repository. The collectors started
 * in init turn user toggles into events or into a biometric preference write. Each programmatic
 * write sets the shared updating flag around it, so the collectors can tell these writes apart
 * from user toggles.
 */
package com.talnemex.smartphone.screens.personal.security

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base.AppContextHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.common.features.security.BiometricUtils
import com.talnemex.common.users.profiles.items.AccountItem
import com.talnemex.common.utils.createEvents
import com.talnemex.common.utils.createState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toothpick.Scope
import toothpick.ktp.KTP

/**
 * The default scope is a child of the Toothpick root scope keyed by this class, and BiometricUtils
 * is resolved from whichever scope is passed.
 */
class SecurityViewModel(
    scope: Scope = KTP.openRootScope().openSubScope(SecurityViewModel::class.java)
) : ViewModel() {

    companion object

    private val biometricUtils = scope.getInstance(BiometricUtils::class.java, null)


    /**
     * The PIN and parental events fire when the user flips a switch, chosen by the switch's new
     * value. The switch is then flipped back, so a listener must carry out the change itself, and
     * a later reload shows the result.
     */
    val pinEnabledEvents = createEvents<Unit>()

    val pinDisabledEvents = createEvents<Unit>()

    val parentalEnabledEvents = createEvents<Unit>()

    val parentalDisabledEvents = createEvents<Unit>()

    /**
     * Receives null after a successful parental-control change; otherwise it receives a localized
     * message built from the failure.
     */
    val errorMessages = createEvents<String?>()

    val parentalControlPending = createState(false)

    /**
     * Initial values come from the cached account, and a missing account yields false for each.
     */
    val pinEnabled = createState(UserInfo.account?.pinEnabled == true)
    /**
     * Parental control can be changed only when a PIN is set and the account supports the change;
     * reloadSecuritySettings recomputes this in the same way.
     */
    val parentalControlAllowed = createState(UserInfo.account?.run { pinEnabled && parentalControlChangeSupported } == true)
    val parentalControlEnabled = createState(UserInfo.account?.parentalControlEnabled == true)
    val biometricAvailable = createState(false)
    val biometricEnabled = createState(false)

    // While set, state changes are applied programmatically and must not trigger the change handlers
    private var updating = true

    private fun refreshBiometricState() {
        biometricEnabled.value = biometricUtils.isEnabledByUser()
        // Biometrics are offered only while the PIN is enabled, so turning the PIN off also hides
        // the biometric option.
        biometricAvailable.value = biometricUtils.isBiometricAvailable() && pinEnabled.value

    }

    /**
     * Called only from the biometricEnabled collector, when the change did not come from a
     * programmatic write.
     */
    private fun applyBiometricSetting() {
        biometricUtils.setEnabledByUser(biometricEnabled.value)
    }

    /**
     * Emits the event for the switch's new value, then sets the switch back to its previous value.
     */
    private fun onParentalControlChanged() {
        viewModelScope.launch {
            if (parentalControlEnabled.value) {
                parentalEnabledEvents.emit(Unit)
            } else {
                parentalDisabledEvents.emit(Unit)
            }
            // After the short pause, the revert is written with updating set, so the revert itself
            // does not start this handler again.
            delay(1)
            updating = true
            parentalControlEnabled.value = !parentalControlEnabled.value
            updating = false
        }
    }

    /**
     * Works the same way as the parental handler: the PIN switch is reverted after the event is
     * emitted.
     */
    private fun onPinEnabledChanged() {
        viewModelScope.launch {
            if (pinEnabled.value) {
                pinEnabledEvents.emit(Unit)
            } else {
                pinDisabledEvents.emit(Unit)
            }
            delay(1)
            updating = true
            pinEnabled.value = !pinEnabled.value
            updating = false
        }
    }

    fun changeParentalControl(parentalControl: Boolean) {
        // A call made while the change is not allowed is ignored, and no error is emitted.
        if (!parentalControlAllowed.value) return
        viewModelScope.launch {
            val result =
                withContext(Dispatchers.IO) { runCatching { RepositoryHolder.userRepository.changeParentalControl(parentalControl) } }
            result.onSuccess {
                updating = true
                // The switch takes the flag from the returned account, with updating set so the
                // collector does not treat the write as a user toggle.
                parentalControlEnabled.value = it!!.parentalControlEnabled
                updating = false
                errorMessages.emit(null)
            }
            result.onFailure { exception ->
                updating = true
                // On failure the switch falls back to the cached account's value, or to false if
                // there is no cached account.
                parentalControlEnabled.value = UserInfo.account?.parentalControlEnabled == true
                updating = false
                val resources = AppContextHolder.context.resources
                errorMessages.emit(
                    when (exception) {
                        is ApiError -> {
                            // Branches are tried in order and the first match wins. For example,
                            // status 429 with the error "invalid_code" gives the too-many-requests
                            // message.
                            when {
                                exception.hasStatus(429) -> StringResources.errorTooManyRequests

                                exception.hasError("invalid_code") || exception.hasError(
                                    "invalid_confirmation_code"
                                ) -> StringResources.errorInvalidCode

                                exception.hasError("invalid_credentials") || exception.hasError(
                                    "invalid_username"
                                ) -> StringResources.errorInvalidCredentials

                                exception.hasError("username_already_in_use") -> StringResources.errorUsernameInUse

                                exception.hasError("invalid_password") -> StringResources.errorInvalidPassword

                                exception.hasError("not_confirmed") -> StringResources.errorNotConfirmed

                                exception.hasError("invalid_api_parameter") || exception.hasError(
                                    "invalid_param"
                                ) -> StringResources.errorInvalidParameter

                                exception.hasError("service_unavailable_in_country") || exception.hasError(
                                    "restricted_by_geo"
                                ) || exception.hasError("restricted_by_ip") -> StringResources.errorRegionRestricted

                                exception.hasStatus(401) || exception.hasError(
                                    "invalid_access_token"
                                ) || exception.hasError("user_authentication_required") -> StringResources.errorUnauthorized

                                exception.hasError("invalid_device_token") || exception.hasError(
                                    "device_authentication_required"
                                ) -> StringResources.errorDeviceUnauthorized

                                exception.hasError("maximum_number_of_profiles_reached") -> StringResources.errorProfilesLimitReached

                                exception.hasError("too_many_devices") -> StringResources.errorTooManyDevices

                                exception.hasError("cannot_delete_self") || exception.hasError(
                                    "cannot_delete_account_creator"
                                ) -> StringResources.errorCannotDeleteProfile

                                exception.hasError("pin_already_set") -> StringResources.errorPinAlreadySet

                                exception.hasStatus(404) -> StringResources.errorNotFound

                                else -> null
                            }?.let { resource -> resources.getString(resource) }
                                ?: "${resources.getString(StringResources.errorGeneric)} (http ${exception.status}${exception.errors?.firstOrNull()?.let { ", $it" } ?: ""})"
                        }

                        is OfflineError -> resources.getString(StringResources.errorNoConnection)

                        else -> resources.getString(StringResources.errorGeneric)
                    }
                )
            }
        }
    }

    /**
     * Elapsed-realtime milliseconds of the last accepted request; a successful fetch overwrites it
     * again when it completes.
     */
    private var lastReloadTime: Long? = null
    private var reloadJob: Job? = null

    fun reloadSecuritySettings(
        debounce: Boolean,
    ): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Skip reloads requested within 750 ms of the previous one
        if (debounce && lastReloadTime?.let { now - it < 750 } == true) {
            return false
        }
        lastReloadTime = now

        // Cancelling an active earlier reload stops an older fetch from overwriting newer results.
        reloadJob?.takeIf { it.isActive }?.cancel()

        fun setNewSecuritySettings(account: AccountItem) {
            updating = true
            pinEnabled.value = account.pinEnabled
            parentalControlAllowed.value =
                account.pinEnabled && account.parentalControlChangeSupported
            parentalControlEnabled.value = account.parentalControlEnabled
            updating = false
        }

        // The cached account is applied at once, so the switches show it before the network
        // answers.
        UserInfo.account?.let { setNewSecuritySettings(it) }

        reloadJob = viewModelScope.launch {
            val result =
                withContext(Dispatchers.IO) { runCatching { RepositoryHolder.userRepository.currentAccount() } }
            result.onSuccess { account ->
                setNewSecuritySettings(account!!)
                // Restarting the window at completion means the debounce counts from when fresh
                // data arrived.
                lastReloadTime = SystemClock.elapsedRealtime()
            }
            // Runs whether or not the fetch succeeded, after the PIN state may have changed.
            refreshBiometricState()
        }
        return true
    }

    init {
        refreshBiometricState()
        reloadSecuritySettings(debounce = false)
        viewModelScope.launch {
            // updating stays set while each StateFlow replays its current value to the new
            // collector, so these first values start no handler. It is cleared after the short
            // pause.
            updating = true
            launch {
                pinEnabled.collect {
                    // Runs for every pinEnabled value, programmatic ones included, so biometric
                    // availability follows the PIN.
                    refreshBiometricState()
                    if (!updating) onPinEnabledChanged()
                }
            }
            launch {
                parentalControlEnabled.collect {
                    if (!updating) onParentalControlChanged()
                }
            }
            launch {
                biometricEnabled.collect {
                    if (!updating) {
                        applyBiometricSetting()
                    }
                }
            }
            delay(1)
            updating = false
        }
    }
}
