/*
 * Loads the user's linked devices into observable state flows and lets the UI rename or unlink a
 * device, turning failures into localized messages. Construction starts a coroutine that fetches
 * the list on Dispatchers.IO, keeps only complete entries, puts the current device first and
 * publishes the result to devices. Rename and unlink each call the repository on Dispatchers.IO
 * and then refetch the list without reporting refetch errors before setting their result flows.
 * Every failure message comes from describeError, which maps API error codes and HTTP statuses to
 * string resources.
 */
package com.talnemex.common.features.viewmodels.personal

import androidx.lifecycle.ViewModel
import collections.wrap
import androidx.lifecycle.viewModelScope
import base.AppContextHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.common.users.dtos.UserDeviceData
import com.talnemex.common.utils.FlowUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

class DevicesViewModel(
    val canManageDevices: Boolean,
    private val autoUpdate: Boolean = false
) : ViewModel() {

    /**
     * Starts as true so the UI shows loading before the init coroutine runs, and becomes false
     * only once a fetch succeeds or the loop exits.
     */
    val isUpdatingDevices = FlowUtils.mutableStateFlow(true)
    val devices = FlowUtils.mutableStateFlow(emptyList<UserDeviceData>().wrap())
    val errorMessage = FlowUtils.mutableStateFlow<String?>(null)
    val lastUnlinkedDevice = FlowUtils.mutableStateFlow<UserDeviceData?>(null)
    val isUnlinking = FlowUtils.mutableStateFlow(false)
    val isRenaming = FlowUtils.mutableStateFlow(false)
    val renameError = FlowUtils.mutableStateFlow<String?>(null)
    /**
     * Set to Unit after each successful rename, and nothing in this class resets it to null.
     */
    val renameSuccess = FlowUtils.mutableStateFlow<Unit?>(null)

    // Puts the current device before the others.
    class CurrentDeviceFirstComparator : Comparator<UserDeviceData> {
        override fun compare(left: UserDeviceData, right: UserDeviceData): Int {
            // Booleans order false before true, so negating puts current devices first: left
            // current and right not gives true.compareTo(false) = 1, negated to -1. Ties return 0,
            // and the stable sortWith keeps the repository order among the other devices.
            return -left.device.isCurrentDevice.compareTo(right.device.isCurrentDevice)
        }
    }

    init {
        // Retries every 4 seconds until the device list loads or the scope is no longer active.
        viewModelScope.launch {
            isUpdatingDevices.value = true
            if (coroutineContext.isActive) {
                // Passing true means each failed attempt overwrites errorMessage, and a later
                // success does not clear it.
                var success = tryUpdateDevices(true)
                while (!success) {
                    delay(TimeUnit.SECONDS.toMillis(4))
                    if (coroutineContext.isActive) {
                        success = tryUpdateDevices(true)
                    } else {
                        break
                    }
                }
            }
            isUpdatingDevices.value = false
        }
    }

    /**
     * Returns true only when the repository call succeeded, and a failure leaves devices
     * unchanged.
     */
    private suspend fun tryUpdateDevices(showError: Boolean): Boolean {
        val result = withContext(Dispatchers.IO) {
            runCatching { RepositoryHolder.userRepository.linkedDevices() }
        }
        result.onSuccess { data ->
            val validDevices = data.filter {
                !it.device.id.isNullOrBlank() &&
                        !it.displayName.isNullOrBlank() &&
                        !it.displayOsName.isNullOrBlank() &&
                        it.deviceIconRes != null
            }.toMutableList()
            // Lists with zero or one entry have nothing to reorder.
            if (validDevices.size > 1) {
                validDevices.sortWith(CurrentDeviceFirstComparator())
            }
            devices.value = validDevices.wrap()
        }
        val error = result.exceptionOrNull()
        if (error != null && showError) {
            errorMessage.value = describeError(error)
        }
        return result.isSuccess
    }

    fun editDeviceName(userDevice: UserDeviceData, newName: String) {
        // Blank names and unchanged names return without touching any state.
        if (newName.isNotBlank() && userDevice.displayName != newName) {
            viewModelScope.launch {
                renameError.value = null
                isRenaming.value = true
                val result = withContext(Dispatchers.IO) {
                    runCatching { RepositoryHolder.userRepository.updateDeviceName(userDevice, newName) }
                }
                if (result.isSuccess) {
                    // The refresh result is ignored, and isRenaming stays true until the refetch
                    // finishes, so the progress state covers the reload.
                    tryUpdateDevices(false)
                    isRenaming.value = false
                    renameSuccess.value = Unit
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    isRenaming.value = false
                    renameError.value = describeError(error)
                }
            }
        }
    }

    fun unlinkDevice(userDevice: UserDeviceData) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    RepositoryHolder.userRepository.unlinkDevice(userDevice)
                    // The block yields linkDevice()'s Boolean when canManageDevices is true and
                    // false otherwise. An exception from either call goes to onFailure, even if
                    // unlinkDevice had already succeeded.
                    if (canManageDevices) RepositoryHolder.userRepository.linkDevice() else false
                }
            }
            // onSuccess is inline, which lets it call the suspending refresh. lastUnlinkedDevice
            // is set only after the list has been re-fetched.
            result.onSuccess { shouldUnlink ->
                tryUpdateDevices(false)
                isUnlinking.value = shouldUnlink
                lastUnlinkedDevice.value = userDevice
                Unit
            }
            result.onFailure { error ->
                errorMessage.value = describeError(error)
                Unit
            }
        }
    }

    private fun describeError(error: Throwable): String {
        val resources = AppContextHolder.context().getResources()
        // An ApiError with a known code gets its specific string. Any other ApiError gets the
        // generic text plus details: status 500 with errors ["x"] gives "<generic> (http 500, x)",
        // and with no errors gives "(http 500)".
        return when (error) {
            is ApiError -> {
                val resId = apiErrorResId(error)
                if (resId != null) {
                    resources.getString(resId)
                } else {
                    "${resources.getString(StringResources.genericError)} (http ${error.status}${error.errors?.firstOrNull()?.let { ", $it" } ?: ""})"
                }
            }

            is OfflineError -> resources.getString(StringResources.noConnectionError)
            else -> resources.getString(StringResources.genericError)
        }
    }

    /**
     * The first matching branch wins, so a 429 that also carries "invalid_code" maps to the
     * too-many-requests message. 404 is checked last so a specific code takes precedence, and null
     * tells describeError to build the generic text.
     */
    private fun apiErrorResId(error: ApiError): Int? {
        return when {
            error.hasStatus(429) -> StringResources.tooManyRequestsError
            error.hasError("invalid_code") || error.hasError("invalid_confirmation_code") -> StringResources.invalidCodeError
            error.hasError("invalid_credentials") || error.hasError("invalid_username") -> StringResources.invalidCredentialsError
            error.hasError("username_already_in_use") -> StringResources.usernameInUseError
            error.hasError("invalid_password") -> StringResources.invalidPasswordError
            error.hasError("not_confirmed") -> StringResources.notConfirmedError
            error.hasError("invalid_api_parameter") || error.hasError("invalid_param") -> StringResources.invalidParameterError
            error.hasError("service_unavailable_in_country") ||
                error.hasError("restricted_by_geo") ||
                error.hasError("restricted_by_ip") -> StringResources.unavailableInRegionError
            error.hasStatus(401) ||
                error.hasError("invalid_access_token") ||
                error.hasError("user_authentication_required") -> StringResources.authenticationRequiredError
            error.hasError("invalid_device_token") ||
                error.hasError("device_authentication_required") -> StringResources.deviceAuthenticationError
            error.hasError("maximum_number_of_profiles_reached") -> StringResources.profilesLimitError
            error.hasError("too_many_devices") -> StringResources.tooManyDevicesError
            error.hasError("cannot_delete_self") ||
                error.hasError("cannot_delete_account_creator") -> StringResources.cannotDeleteError
            error.hasError("pin_already_set") -> StringResources.pinAlreadySetError
            error.hasStatus(404) -> StringResources.notFoundError
            else -> null
        }
    }
}
