/*
 * Keeps the profile list for the signed-in account and switches between its profiles.
 * reloadProfiles fetches the list on the IO dispatcher, then updates the loading, error and
 * profile state flows and emits a reload event. A collector on UserInfo.profileFlow marks which
 * item is current and appends a newly signed-in profile that a loaded list lacks. editable is set
 * from two places: the PIN request flow and the current profile's canNotEdit flag. switchProfile
 * calls AuthRepository and turns any failure into a localized message on errorMessages.
 */
package com.talnemex.common.features.viewmodels.personal

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base.AppContextHolder
import collections.ImmutableItems
import collections.wrap
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.AuthRepository
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.common.users.profiles.items.ProfileItem
import com.talnemex.common.utils.createEventFlow
import com.talnemex.common.utils.createStateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toothpick.Scope
import toothpick.ktp.KTP
import toothpick.ktp.extension.getInstance

/**
 * The scope only supplies the AuthRepository instance; by default it is a sub-scope of the root
 * scope, keyed by this class.
 */
class AccountProfilesViewModel(
    scope: Scope = KTP.openRootScope().openSubScope(AccountProfilesViewModel::class.java),
    val enabled: Boolean = true
) : ViewModel() {

    private val authRepository = scope.getInstance<AuthRepository>()

    private var loadJob: Job? = null
    /**
     * Holds the elapsedRealtime milliseconds of the last started or successful reload and drives
     * the silent-reload throttle in reloadProfiles.
     */
    private var lastLoadTime: Long? = null

    private var token: String? = null

    val reloadEvents = createEventFlow<Unit>()
    val errorMessages = createEventFlow<String>()
    val loading = createStateFlow(false)
    val profiles = createStateFlow<ImmutableItems<ProfileItem>>(emptyList<ProfileItem>().wrap())
    val errorState = createStateFlow<ErrorMessage?>(null)
    val editable = createStateFlow(false)

    init {
        viewModelScope.launch {
            // drop(1) ignores the first value the flow delivers, so only later profile changes run
            // this block, and collectLatest cancels a block still running when a newer profile
            // arrives.
            UserInfo.profileFlow.drop(1).distinctUntilChanged().collectLatest {
                editable.value = UserInfo.profile?.canNotEdit != true
                profiles.value = markCurrentProfile(profiles.value)
                // Appends only when a list is already loaded and holds no item with the new
                // profile's id; an empty list is left for reloadProfiles to fill.
                if (it != null && profiles.value.isNotEmpty() && profiles.value.none { p -> p.id == it.id }) {
                    addProfile(it)
                }
            }
        }
        viewModelScope.launch {
            // While a PIN is requested the list is read-only; clearing the request makes it
            // editable again unless the current profile forbids editing.
            UserInfo.askPin.collectLatest {
                editable.value = !it && UserInfo.profile?.canNotEdit != true
            }
        }
    }

    // Flags the signed-in profile as current; without a signed-in profile the list ends up empty.
    private fun markCurrentProfile(list: List<ProfileItem>): ImmutableItems<ProfileItem> =
        list.mapNotNull { item ->
            val current = UserInfo.profile
            // The matching item is replaced by a copy of UserInfo.profile, so its fields come from
            // the signed-in profile. For example, with current id 5 and list ids [3, 5], the
            // result is item 3 with isCurrent false followed by the current profile with isCurrent
            // true.
            when {
                current == null -> null
                item.id == current.id -> current.copy(isCurrent = true)
                else -> item.copy(isCurrent = false)
            }
        }.wrap()

    fun reloadProfiles(silentMode: Boolean): Boolean {
        val time = SystemClock.elapsedRealtime()
        // Silent reloads are skipped within 3 seconds of the last one
        if (silentMode) {
            val last = lastLoadTime
            // Example: if the last load was at 10000 and now is 12500, the gap is 2500, below
            // 3000, so the call returns false. Non-silent calls never take this path.
            if (last != null && time - last < 3000) {
                return false
            }
        }
        lastLoadTime = time
        // Cancelling the running load keeps a slower, older response from overwriting the list
        // that the new load sets.
        loadJob?.let { if (it.isActive) it.cancel() }
        loadJob = viewModelScope.launch {
            loading.value = true
            val result = withContext(Dispatchers.IO) {
                runCatching { RepositoryHolder.userRepository.profilesForAccount() }
            }
            token = UserInfo.tokenString
            loading.value = false

            // Emitted after every finished load, whether it succeeded or failed, and before
            // errorState and profiles change.
            reloadEvents.emit(Unit)

            val error = result.exceptionOrNull()
            // A failed silent reload leaves errorState as it was, so an earlier error stays
            // visible; only a success clears it.
            if (error != null && !silentMode) {
                errorState.value = ErrorMessage.fromThrowable(error)
            }

            result.onSuccess { profiles ->
                errorState.value = null
                this@AccountProfilesViewModel.profiles.value = markCurrentProfile(profiles)
                // Resetting the time on success makes the 3-second silent window count from when
                // the load finished, not from when it started.
                lastLoadTime = SystemClock.elapsedRealtime()
            }
        }
        return true
    }

    fun switchProfile(newProfile: ProfileItem) {
        val profile = UserInfo.profile
        // Picking the profile that is already current does nothing.
        if (profile?.id == newProfile.id) return
        viewModelScope.launch {
            val res = withContext(Dispatchers.IO) {
                runCatching {
                    authRepository.switchUser(newProfile)
                }
            }
            val it = res.exceptionOrNull()
            if (it != null) {
                val resources = AppContextHolder.context.resources
                errorMessages.emit(
                    when (it) {
                        is ApiError -> {
                            // The first matching branch wins, so its order matters. For example, a
                            // 404 that carries "not_confirmed" maps to notConfirmed, because the
                            // 404 check comes last.
                            val id = when {
                                it.hasStatus(429) -> StringResources.tooManyRequests

                                it.hasError("invalid_code") ||
                                    it.hasError("invalid_confirmation_code") -> StringResources.invalidCode

                                it.hasError("invalid_credentials") ||
                                    it.hasError("invalid_username") -> StringResources.invalidCredentials

                                it.hasError("username_already_in_use") -> StringResources.usernameAlreadyInUse

                                it.hasError("invalid_password") -> StringResources.invalidPassword

                                it.hasError("not_confirmed") -> StringResources.notConfirmed

                                it.hasError("invalid_api_parameter") ||
                                    it.hasError("invalid_param") -> StringResources.invalidParameter

                                it.hasError("service_unavailable_in_country") ||
                                    it.hasError("restricted_by_geo") ||
                                    it.hasError("restricted_by_ip") -> StringResources.unavailableInRegion

                                it.hasStatus(401) ||
                                    it.hasError("invalid_access_token") ||
                                    it.hasError("user_authentication_required") -> StringResources.authenticationRequired

                                it.hasError("invalid_device_token") ||
                                    it.hasError("device_authentication_required") -> StringResources.deviceAuthenticationRequired

                                it.hasError("maximum_number_of_profiles_reached") -> StringResources.maxProfilesReached

                                it.hasError("too_many_devices") -> StringResources.tooManyDevices

                                it.hasError("cannot_delete_self") ||
                                    it.hasError("cannot_delete_account_creator") -> StringResources.cannotDeleteSelf

                                it.hasError("pin_already_set") -> StringResources.pinAlreadySet

                                it.hasStatus(404) -> StringResources.notFound

                                else -> null
                            }

                            if (id == null)
                                // When no code matches, the message adds the HTTP status and the
                                // first error code. Status 500 with errors ["x"] gives "(http 500,
                                // x)", and with no errors it gives "(http 500)".
                                resources.getString(StringResources.unknownError) + " (http ${it.status}${it.errors?.firstOrNull()?.let { ", $it" } ?: ""})"
                            else
                                resources.getString(id)
                        }
                        is OfflineError -> resources.getString(StringResources.offlineError)
                        else -> resources.getString(StringResources.unknownError)
                    }
                )
            }
        }
    }

    fun addProfile(profile: ProfileItem) {
        // Does not check ids itself. The profileFlow collector checks for a matching id before
        // calling it, and the list is then marked again so isCurrent stays correct.
        profiles.value = markCurrentProfile(profiles.value + profile)
    }

    companion object
}
