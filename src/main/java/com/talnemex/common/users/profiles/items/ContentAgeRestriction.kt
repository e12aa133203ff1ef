/*
 * Content age levels, each tied to a server code and a localized label.
 */
package com.talnemex.common.users.profiles.items

import android.content.Context

import com.talnemex.common.StringResources

enum class ContentAgeRestriction(val code: String) {
    LITTLE_KIDS("little_kids"),
    OLDER_KIDS("older_kids"),
    TEENS("teens"),
    ADULT("adult");

    /**
     * A null context gives null instead of a label.
     */
    fun getLocalizedName(context: Context?): String? {
        return when {
            context == null -> null
            this == LITTLE_KIDS -> context.getString(StringResources.ageRestrictionLittleKids)
            this == OLDER_KIDS -> context.getString(StringResources.ageRestrictionOlderKids)
            this == TEENS -> context.getString(StringResources.ageRestrictionTeens)
            this == ADULT -> context.getString(StringResources.ageRestrictionAdult)
            else -> null
        }
    }

    companion object {
        /**
         * Matches codes exactly, so "teens" gives TEENS while "Teens" or an unknown code gives
         * null.
         */
        fun fromCode(code: String?): ContentAgeRestriction? {
            return when {
                code == null -> null
                else -> values().find { it.code == code }
            }
        }
    }
}
