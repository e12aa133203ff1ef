/*
 * Represents one profile of an account. fromDto converts server data and normalizes phone-like
 * usernames, while save, load and clear keep a single copy as Gson JSON in the shared preferences.
 * The derived values decide whether the profile is new, which phone number it has, whether it
 * counts as a kids profile and which name to show.
 */
package com.talnemex.common.users.profiles.items

import com.google.gson.Gson
import com.talnemex.common.BoolResIds
import com.talnemex.common.TvApplication
import com.talnemex.common.users.profiles.dtos.ProfileData
import com.talnemex.difflist.Identifiable
import com.talnemex.tools.preferences.SharedPreferencesHolder

import java.io.Serializable

data class ProfileItem(
    override val id: String = "",
    val name: String? = null,
    val username: String? = null,
    val avatar: AvatarItem? = null,
    val isAccountCreator: Boolean = false,
    val isSetAsKid: Boolean = false,
    val isCurrent: Boolean = false,
    val isAdsEnabled: Boolean = false,
    val trackingId: String? = null,
    val switchCode: String? = null,
    val ageRestriction: ContentAgeRestriction? = null,
) : Serializable, Identifiable {
    /**
     * A blank id, including the default empty string, marks a profile not yet created.
     */
    val isNew: Boolean = id.isBlank()

    // The username is a phone number when it is '+' followed by digits only
    val phone: String? = username
        ?.takeIf { '+' in it }
        ?.let {
            // For example "+123" stays "+123", while "1+23" keeps its leading '1', fails the
            // digits check and gives null.
            if (it.removePrefix("+").matches(digitsRegex)) it else null
        }

    val isKidsProfile: Boolean
        get() = when {
            // Account creators ignore the age restriction, and fromDto clears isSetAsKid for
            // creators, so creators built by it are never kids profiles.
            isAccountCreator -> isSetAsKid
            // When this flag is on, a missing restriction or ADULT means an adult profile, and any
            // other level means kids.
            TvApplication.instance.resources.getBoolean(BoolResIds.kidsByAgeRestriction) -> ageRestriction != null && ageRestriction != ContentAgeRestriction.ADULT
            else -> isSetAsKid
        }

    /**
     * A kids profile can't change the account's profiles.
     */
    val canNotEdit: Boolean
        get() = isKidsProfile

    /**
     * A blank name falls back to the username, and a null username gives an empty string.
     */
    val nameOrUsername: String = name?.takeIf { it.isNotBlank() } ?: username.orEmpty()

    fun save() = SharedPreferencesHolder.getInstance().sharedPreferences.edit()
        .putString(
            PREF_SAVED_PROFILE_ITEM,
            runCatching { Gson().toJson(this, ProfileItem::class.java) }.getOrNull()
        )
        .apply()

    companion object {
        private const val PREF_SAVED_PROFILE_ITEM = "profile_item"
        private val digitsRegex = Regex("\\d+")

        fun load(): ProfileItem? =
            SharedPreferencesHolder.getInstance().sharedPreferences.getString(PREF_SAVED_PROFILE_ITEM, null)
                ?.let { runCatching { Gson().fromJson(it, ProfileItem::class.java) }.getOrNull() }

        fun clear() {
            SharedPreferencesHolder.getInstance().sharedPreferences.edit().remove(PREF_SAVED_PROFILE_ITEM).apply()
        }

        // isCurrent and switchCode are not set here and keep their defaults of false and null.
        fun fromDto(data: ProfileData): ProfileItem =
            ProfileItem(
                id = data.id,
                name = data.name,
                username = normalizePhone(data.username),
                avatar = AvatarItem.fromDto(data.avatar),
                isAccountCreator = data.isAccountCreator,
                isSetAsKid = data.isKids && !data.isAccountCreator,
                isAdsEnabled = data.isAds,
                trackingId = data.trackingId,
                ageRestriction = ContentAgeRestriction.fromCode(data.allowedContent),
            )

        // Prefixes a digits-only username with '+'
        private fun normalizePhone(username: String?): String? {
            // "123" becomes "+123", while "+123", "abc" and null come back unchanged; only
            // digits-only names gain the prefix.
            val phone = username ?: return null
            val isNumber = phone.contains('+') || phone.matches(digitsRegex)
            return if (isNumber && !phone.contains('+')) {
                "+$phone"
            } else phone
        }
    }
}
