/*
 * Picks an avatar source for a user: the logo URL string when one is given, otherwise a themed
 * placeholder icon or a first-letter badge built from the nickname.
 */
package com.talnemex.common.utils

import android.content.Context
import android.graphics.Color
import avatar.AvatarModel
import com.talnemex.common.AppResources
import com.talnemex.common.R
import com.talnemex.common.api.UserInfo
import com.talnemex.libcommonutils.theme.getThemeColor

object BadgeFactory {
    fun createBadge(context: Context, logoUrl: String?, nickname: String?): Any {
        // A non-null logoUrl is returned as is, even if blank; only a null logo falls through to
        // the nickname check.
        return logoUrl ?: if (nickname.isNullOrBlank()) {
            // The placeholder icon depends on whether UserInfo reports auth as enabled.
            val icon = if (UserInfo.isAuthEnabled()) AppResources.avatarAuthIcon else AppResources.avatarNoAuthIcon
            AvatarModel.AvatarSource.Resource(
                icon,
                tint = context.theme.getThemeColor(R.attr.avatarIconBackgroundColor, Color.BLACK)
            )
        } else {
            AvatarModel.AvatarSource.FirstLetter(
                name = nickname,
                backgroundColor = context.theme.getThemeColor(R.attr.avatarLetterBackgroundColor, Color.BLACK),
                letterColor = context.theme.getThemeColor(R.attr.avatarLetterTextColor, Color.WHITE)
            )
        }
    }
}
