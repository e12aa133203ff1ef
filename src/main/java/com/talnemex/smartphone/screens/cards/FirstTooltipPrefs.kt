/*
 * Remembers which profile ids have already seen the tooltip, keeping them as a string set in
 * shared preferences under first_show_tooltip, so the tooltip is shown once per profile.
 */
package com.talnemex.smartphone.screens.cards

import androidx.core.content.edit
import com.talnemex.common.api.UserInfo
import com.talnemex.tools.preferences.SharedPreferencesHolder

object FirstTooltipPrefs {

    private val prefs = SharedPreferencesHolder.getInstance().sharedPreferences

    private val shownProfileIds: MutableSet<String?>?
        get() {
            return prefs.getStringSet("first_show_tooltip", mutableSetOf())
        }

    fun markTooltipShown() {
        // A copy is stored, the set returned by the preferences must not be modified
        val ids = shownProfileIds?.toMutableSet()
        ids?.add(UserInfo.profile?.id)
        prefs.edit {
            putStringSet("first_show_tooltip", ids)
        }
    }

    fun shouldShowTooltip(): Boolean {
        // Returns false when the current profile id is in the set, and also when the set read back
        // is null.
        return shownProfileIds?.contains(UserInfo.profile?.id) == false
    }
}
