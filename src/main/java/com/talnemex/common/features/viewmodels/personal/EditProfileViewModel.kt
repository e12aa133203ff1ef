/*
 * Backs a profile edit screen by holding editable copies of a profile's avatar, name, kid flag and
 * age restriction. Each time the source profile changes, these copies are reset to match it.
 * Per-field collectors then add or remove keys in changedFields whenever a copy differs from the
 * loaded profile. save and delete run repository calls on the IO dispatcher while isBusy is true.
 * Each call that starts work emits exactly one SaveEvent on resultEvents, with failures turned
 * into localized text by getUiMessage.
 */
package com.talnemex.common.features.viewmodels.personal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base.AppContextHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.errors.CanceledException
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.common.users.profiles.items.AvatarItem
import com.talnemex.common.users.profiles.items.ContentAgeRestriction
import com.talnemex.common.users.profiles.items.ProfileItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * A non-null item pins the screen to that profile. A null item makes it follow
 * UserInfo.profileFlow.
 */
class EditProfileViewModel(item: ProfileItem?) : ViewModel() {

    /**
     * The outcome that one launched save or delete reports on resultEvents.
     */
    sealed class SaveEvent {
        object Saved : SaveEvent()
        object Deleted : SaveEvent()
        data class Error(val message: String) : SaveEvent()
    }

    /** The dialogs that the edit screen shows when asked (a profile that can't be had, ...). */
    sealed class EditProfileDialogAction {
        object NoProfile : EditProfileDialogAction()
        object ShowCreatePinWarning : EditProfileDialogAction()
        object ShowDeleteConfirmDialog : EditProfileDialogAction()
    }

    /**
     * A given item is wrapped in a MutableStateFlow that nothing here writes to, so that profile
     * stays fixed for the life of the ViewModel.
     */
    val profile: StateFlow<ProfileItem?> = item?.let { MutableStateFlow(it) } ?: UserInfo.profileFlow

    /**
     * Emitted each time profile is null. This flow has no replay or buffer, so an emission made
     * while nothing collects is dropped.
     */
    val refreshEvents = MutableSharedFlow<Unit>()
    val resultEvents = MutableSharedFlow<SaveEvent>()
    val isBusy = MutableStateFlow(false)

    val avatar = MutableStateFlow<AvatarItem?>(null)
    val name = MutableStateFlow("")
    val kidsAllowed = MutableStateFlow(false)
    val isCreator = MutableStateFlow(false)
    val ageRestriction = MutableStateFlow<ContentAgeRestriction?>(null)

    val dialogFlow = MutableSharedFlow<EditProfileDialogAction>()

    /** The names of the age restrictions that the profile may take, the chosen one first (the edit screen's chooser). */
    val availableAgeRestrictions: StateFlow<List<String>> = combine(kidsAllowed, ageRestriction) { _, current ->
        getAvailableAgeRestrictions().sortedByDescending { it == current }
            .mapNotNull { it.getLocalizedName(AppContextHolder.context) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Holds the keys "avatar", "name", "kid" and "ageRestriction" for fields that currently differ
     * from the loaded profile. Because it is a set, adding a key again changes nothing, and an
     * empty set means the form matches the profile.
     */
    private val changedFields = MutableStateFlow(emptySet<String>())
    /**
     * A cold Flow rather than a StateFlow, so collectors get the current answer only once they
     * start collecting.
     */
    val hasChanges = changedFields.map { it.isNotEmpty() }

    /**
     * The initial value checks only isCurrent and isAccountCreator. The profile collector later
     * recomputes it and then also requires a non-empty id.
     */
    val canDelete = MutableStateFlow(profile.value?.let { !it.isCurrent && !it.isAccountCreator } ?: false)

    /**
     * All five collectors run in viewModelScope until the ViewModel is cleared.
     */
    init {
        viewModelScope.launch {
            launch {
                // A non-null profile overwrites every editable field and clears changedFields,
                // which discards any edits made so far.
                profile.collect { profile ->
                    if (profile != null) {
                        avatar.value = profile.avatar
                        name.value = profile.name ?: ""
                        kidsAllowed.value = profile.isSetAsKid
                        ageRestriction.value = profile.ageRestriction
                        changedFields.value = emptySet()
                        // An empty id marks a profile that does not exist yet (save then creates
                        // it), so there is nothing to delete.
                        canDelete.value = !profile.isCurrent && !profile.isAccountCreator && profile.id.isNotEmpty()
                        isCreator.value = profile.isAccountCreator
                    } else {
                        refreshEvents.emit(Unit)
                    }
                }
            }
            launch {
                avatar.collect { value ->
                    if (value != profile.value?.avatar) {
                        changedFields.value += "avatar"
                    } else {
                        changedFields.value -= "avatar"
                    }
                }
            }
            launch {
                name.collect { value ->
                    if (value != profile.value?.name.orEmpty()) {
                        changedFields.value += "name"
                    } else {
                        changedFields.value -= "name"
                    }
                }
            }
            launch {
                kidsAllowed.collect { value ->
                    if (value != (profile.value?.isSetAsKid ?: false)) {
                        changedFields.value += "kid"
                    } else {
                        changedFields.value -= "kid"
                    }
                    // ADULT is left out of the available choices while kids is on, so a null or
                    // ADULT restriction is forced to TEENS. If the profile was loaded as ADULT,
                    // this also marks "ageRestriction" as changed.
                    if (value && (ageRestriction.value == ContentAgeRestriction.ADULT || ageRestriction.value == null)) {
                        ageRestriction.value = ContentAgeRestriction.TEENS
                    }
                }
            }
            launch {
                ageRestriction.collect { value ->
                    if (value != profile.value?.ageRestriction) {
                        changedFields.value += "ageRestriction"
                    } else {
                        changedFields.value -= "ageRestriction"
                    }
                }
            }
        }
    }

    /**
     * The entries are listed from youngest to oldest, and ADULT is included only while kidsAllowed
     * is false. availableAgeRestrictions reorders this list so the current choice comes first; the
     * stable sort keeps the order of the rest.
     */
    fun getAvailableAgeRestrictions() = listOfNotNull(
        ContentAgeRestriction.LITTLE_KIDS,
        ContentAgeRestriction.OLDER_KIDS,
        ContentAgeRestriction.TEENS,
        ContentAgeRestriction.ADULT.takeIf { !kidsAllowed.value }
    )

    /**
     * Returns true only when an account exists, it has no PIN, and the kid flag has been switched
     * on relative to the loaded profile. A "kid" key together with a false kidsAllowed means the
     * flag was switched off, which returns false.
     */
    fun canChooseKids(): Boolean {
        val account = UserInfo.account
        return account != null && !account.pinEnabled &&
                changedFields.value.any { it == "kid" && kidsAllowed.value }
    }

    /**
     * Returns false without starting any work when there is no profile or nothing has changed. A
     * true result means the outcome will arrive later on resultEvents.
     */
    fun save(): Boolean {
        val profileId = profile.value?.id ?: return false
        return if (changedFields.value.isEmpty()) {
            false
        } else {
            // Set before the launch, so the screen is busy as soon as save returns.
            isBusy.value = true
            viewModelScope.launch {
                val result = withContext(Dispatchers.IO) {
                    kotlin.runCatching {
                        // A non-empty id updates the existing profile; an empty id creates a new
                        // one.
                        if (profileId.isNotEmpty()) {
                            saveSync(profileId)
                        } else {
                            RepositoryHolder.userRepository.createProfile(
                                name = name.value,
                                ageRating = ageRestriction.value,
                                isKid = kidsAllowed.value,
                                avatar = avatar.value
                            ).apply {
                                // The "kid" flag is set only while kidsAllowed differs from the
                                // loaded profile. Parental control is switched on only when the
                                // kids setting is turned on.
                                if ("kid" in changedFields.value && kidsAllowed.value) {
                                    RepositoryHolder.userRepository.changeParentalControl(true)
                                }
                            }
                        }
                    }
                }
                // Cleared before the event is emitted, so receivers of the event see the screen as
                // idle.
                isBusy.value = false
                resultEvents.emit(
                    result.fold(
                        onSuccess = {
                            SaveEvent.Saved
                        },
                        onFailure = {
                            SaveEvent.Error(it.getUiMessage())
                        }
                    )
                )
            }
            true
        }
    }

    /**
     * Reads the field values at the moment of the call and returns updateProfile's result through
     * apply. Parental control is switched on only when the kid flag was turned on in this edit.
     */
    @Throws(ApiError::class, CanceledException::class, OfflineError::class)
    suspend fun saveSync(profileId: String) =
        RepositoryHolder.userRepository.updateProfile(
            profileId = profileId,
            name = name.value,
            ageRating = ageRestriction.value,
            isKid = kidsAllowed.value,
            avatar = avatar.value
        ).apply {
            if ("kid" in changedFields.value && kidsAllowed.value) {
                RepositoryHolder.userRepository.changeParentalControl(true)
            }
        }

    /**
     * Deletion is guarded by canDelete, so the current profile, the account creator and a
     * not-yet-created profile are refused with false.
     */
    fun delete(): Boolean {
        val profileId = profile.value?.id ?: return false
        return if (!canDelete.value) {
            false
        } else {
            viewModelScope.launch {
                // Unlike in save, isBusy is set inside the coroutine, so it becomes true only once
                // the launch runs.
                isBusy.value = true
                val result = withContext(Dispatchers.IO) {
                    kotlin.runCatching {
                        RepositoryHolder.userRepository.deleteProfile(profileId)
                        // Makes the result a Result<Unit> whatever deleteProfile returns.
                        Unit
                    }
                }
                isBusy.value = false
                resultEvents.emit(
                    result.fold(
                        onSuccess = {
                            SaveEvent.Deleted
                        },
                        onFailure = {
                            SaveEvent.Error(it.getUiMessage())
                        }
                    )
                )
            }
            true
        }
    }

    // Maps API and connectivity failures to a user-facing message.
    private fun Throwable.getUiMessage(): String {
        val resources = AppContextHolder.context.resources
        return when (this) {
            is ApiError -> {
                // The first matching branch wins. For example, status 429 is reported as too many
                // requests even if an error code also matches. 404 is checked last, so a specific
                // error code takes priority over it.
                val messageRes = when {
                    hasStatus(429) -> StringResources.too_many_requests
                    hasError("invalid_code") || hasError("invalid_confirmation_code") ->
                        StringResources.invalid_confirmation_code
                    hasError("invalid_credentials") || hasError("invalid_username") ->
                        StringResources.invalid_credentials
                    hasError("username_already_in_use") -> StringResources.username_already_in_use
                    hasError("invalid_password") -> StringResources.invalid_password
                    hasError("not_confirmed") -> StringResources.not_confirmed
                    hasError("invalid_api_parameter") || hasError("invalid_param") ->
                        StringResources.invalid_parameter
                    hasError("service_unavailable_in_country") ||
                            hasError("restricted_by_geo") ||
                            hasError("restricted_by_ip") -> StringResources.unavailable_in_region
                    hasStatus(401) ||
                            hasError("invalid_access_token") ||
                            hasError("user_authentication_required") -> StringResources.authentication_required
                    hasError("invalid_device_token") || hasError("device_authentication_required") ->
                        StringResources.device_authentication_required
                    hasError("maximum_number_of_profiles_reached") ->
                        StringResources.maximum_number_of_profiles_reached
                    hasError("too_many_devices") -> StringResources.too_many_devices
                    hasError("cannot_delete_self") || hasError("cannot_delete_account_creator") ->
                        StringResources.cannot_delete_profile
                    hasError("pin_already_set") -> StringResources.pin_already_set
                    hasStatus(404) -> StringResources.not_found
                    else -> null
                }
                if (messageRes == null) {
                    // Unmatched API errors show the generic text with the status and first error
                    // code appended. Status 500 with errors ["x"] gives the generic text followed
                    // by " (http 500, x)", and with no errors it gives " (http 500)".
                    resources.getString(StringResources.generic_error) +
                            " (http " + status +
                            (errors?.firstOrNull()?.let { ", $it" } ?: "") +
                            ")"
                } else {
                    resources.getString(messageRes)
                }
            }
            is OfflineError -> resources.getString(StringResources.offline_error)
            else -> resources.getString(StringResources.generic_error)
        }
    }
}
