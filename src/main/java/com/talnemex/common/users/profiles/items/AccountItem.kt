/*
 * Holds a user's account details and address, built from the server DTO by fromDto and stored as
 * one Gson JSON string in the shared preferences. save writes the whole item, load reads it back
 * and clear removes it, all under the same key.
 */
package com.talnemex.common.users.profiles.items

import android.content.res.Resources

import com.google.gson.Gson
import com.talnemex.common.BoolResIds
import com.talnemex.common.users.dtos.AccountDataDto
import com.talnemex.tools.preferences.SharedPreferencesHolder

import java.io.Serializable

data class AccountItem(
    val email: String?,
    val country: String?,
    val postcode: String?,
    val street: String?,
    val city: String?,
    val username: String?,
    val parentalControlEnabled: Boolean,
    val pinEnabled: Boolean,
    val parentalControlChangeSupported: Boolean
) : Serializable {
    /**
     * If serialization throws, null is written, which SharedPreferences treats as removing the
     * key.
     */
    fun save() {
        SharedPreferencesHolder.getInstance().sharedPreferences.edit()
            .putString(PREF_SAVED_ACCOUNT_ITEM, runCatching { Gson().toJson(this, AccountItem::class.java) }.getOrNull())
            .apply()
    }

    companion object {
        private const val PREF_SAVED_ACCOUNT_ITEM = "account_item"

        /**
         * Returns null both when nothing is saved and when the stored JSON cannot be parsed.
         */
        fun load(): AccountItem? = SharedPreferencesHolder.getInstance().sharedPreferences.getString(PREF_SAVED_ACCOUNT_ITEM, null)
            ?.let { runCatching { Gson().fromJson(it, AccountItem::class.java) }.getOrNull() }

        fun clear() {
            SharedPreferencesHolder.getInstance().sharedPreferences.edit().remove(PREF_SAVED_ACCOUNT_ITEM).apply()
        }

        fun fromDto(dto: AccountDataDto, resources: Resources): AccountItem {
            // When this flag is set, parental control is always on and cannot be changed
            val isParentalControlChangeSupported = resources.getBoolean(BoolResIds.forceParentalControl)
            // With the flag true, parentalControlEnabled is true whatever the DTO says and
            // parentalControlChangeSupported is false; with it false, both follow the DTO and
            // changes are allowed.
            return AccountItem(
                email = dto.email,
                country = dto.country,
                postcode = dto.postcode,
                street = dto.street,
                city = dto.city,
                username = dto.username,
                parentalControlEnabled = isParentalControlChangeSupported || dto.parentalControlEnabled,
                pinEnabled = dto.pinEnabled,
                parentalControlChangeSupported = !isParentalControlChangeSupported
            )
        }
    }
}
