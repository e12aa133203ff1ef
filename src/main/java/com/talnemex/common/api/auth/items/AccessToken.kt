/*
 * Serializable access-token record with helpers that persist it in shared preferences under five
 * keys. readFromSharedPreferences initializes the preferences holder on demand and returns null
 * when the stored access token is missing or empty; otherwise it fills the other fields, using
 * defaults where needed. saveToSharedPreferences writes every field, or removes them all when
 * given null.
 */
package com.talnemex.common.api.auth.items

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.talnemex.tools.preferences.IntPreference
import com.talnemex.tools.preferences.LongPreference
import com.talnemex.tools.preferences.SharedPreferencesHolder
import com.talnemex.tools.preferences.StringPreference
import java.io.Serializable

data class AccessToken(
        val accessToken: String,
        val refreshToken: String,
        val expiresIn: Int,
        val tokenType: String,
        val createdAt: Long
) : Serializable {

    companion object {
        private const val PREF_ACCESS_TOKEN = "access_token"
        private const val PREF_ACCESS_TOKEN_REFRESH_TOKEN = "access_token_refresh_token"
        private const val PREF_ACCESS_TOKEN_EXPIRES_IN = "access_token_expires_in"
        private const val PREF_ACCESS_TOKEN_TYPE = "access_token_type"
        private const val PREF_ACCESS_TOKEN_CREATED_AT = "access_token_created_at"
        private const val PREF_APP_NAME = "app_name"


        @JvmStatic
        fun readFromSharedPreferences(context: Context): AccessToken? {
            val manager = SharedPreferencesHolder.getInstance()
            // Lazily initializes the holder with the given context; the save path does not do
            // this.
            if (manager.sharedPreferences == null) {
                manager.init(context)
            }
            // Stored as "" by default, so an empty value is treated as no token, and the other
            // keys are not read.
            val accessToken = StringPreference(PREF_ACCESS_TOKEN, "").value.takeIf { it != "" }

            return accessToken?.let {
                val refreshToken: String = StringPreference(PREF_ACCESS_TOKEN_REFRESH_TOKEN).value
                val expiresIn: Int = IntPreference(PREF_ACCESS_TOKEN_EXPIRES_IN, 0).value
                val tokenType: String = StringPreference(PREF_ACCESS_TOKEN_TYPE).value
                val createdAt: Long = LongPreference(PREF_ACCESS_TOKEN_CREATED_AT, 0).value
                AccessToken(accessToken = it, refreshToken = refreshToken,
                        expiresIn = expiresIn, tokenType = tokenType,
                        createdAt = createdAt)
            }
        }

        /**
         * Save [token] to [SharedPreferences] or remove token if it is null
         */
        @JvmStatic
        fun saveToSharedPreferences(token: AccessToken?) {
            // commit = true makes a blocking write, so the token is on disk before the call
            // returns.
            SharedPreferencesHolder.getInstance().sharedPreferences.edit(commit = true) {
                if (token == null) {
                    resetToken()
                } else {
                    putString(PREF_ACCESS_TOKEN, token.accessToken)
                    putString(PREF_ACCESS_TOKEN_REFRESH_TOKEN, token.refreshToken)
                    putInt(PREF_ACCESS_TOKEN_EXPIRES_IN, token.expiresIn)
                    putString(PREF_ACCESS_TOKEN_TYPE, token.tokenType)
                    putLong(PREF_ACCESS_TOKEN_CREATED_AT, token.createdAt)
                }
            }
        }

        /**
         * Removes exactly the five keys written by saveToSharedPreferences; a key added there must
         * be added here as well.
         */
        fun SharedPreferences.Editor.resetToken() {
            remove(PREF_ACCESS_TOKEN)
            remove(PREF_ACCESS_TOKEN_REFRESH_TOKEN)
            remove(PREF_ACCESS_TOKEN_EXPIRES_IN)
            remove(PREF_ACCESS_TOKEN_TYPE)
            remove(PREF_ACCESS_TOKEN_CREATED_AT)
        }
    }
}
