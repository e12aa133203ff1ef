/*
 * Stores the chosen theme string in shared preferences and maps it to an AppCompat night mode by
 * comparing it with the light and dark resource strings.
 */
package com.talnemex.smartphone.screens.help.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import resources.StringRes
import com.talnemex.common.StringResources
import com.talnemex.tools.preferences.SharedPreferencesHolder

object ThemePreferences {

    private val preferences = SharedPreferencesHolder.getInstance().sharedPreferences

    /**
     * The default is the resource value only when the theme setting string is blank, and null
     * otherwise.
     */
    private fun defaultTheme(context: Context) =
        if (isFallbackNeeded(context)) context.getString(StringResources.defaultThemeValue) else null

    fun applyTheme(context: Context) {
        val theme = getSelectedTheme(context)
        // A null or unrecognised value, such as when nothing was saved and no fallback applies,
        // selects follow-system.
        AppCompatDelegate.setDefaultNightMode(
            when (theme) {
                context.getString(StringRes.themeLight) -> AppCompatDelegate.MODE_NIGHT_NO
                context.getString(StringRes.themeDark) -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }

    fun getSelectedTheme(context: Context): String? {
        val defaultTheme = defaultTheme(context)
        return preferences.getString(KEY_SELECTED_THEME, defaultTheme)
    }

    fun isFallbackNeeded(context: Context) =
        context.getString(StringResources.themeSetting).isBlank()

    /**
     * apply() writes asynchronously, and a null theme removes the key, so later reads get the
     * default again.
     */
    fun saveTheme(theme: String?) =
        preferences.edit().putString(KEY_SELECTED_THEME, theme).apply()
}

private const val KEY_SELECTED_THEME = "selected_theme"
