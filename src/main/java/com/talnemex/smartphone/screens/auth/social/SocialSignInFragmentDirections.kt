/*
 * Supplies the navigation action that leaves the social sign-in screen, with no arguments.
 */
package com.talnemex.smartphone.screens.auth.social

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import res.ViewIds

class SocialSignInFragmentDirections {
    companion object {
        fun toNextScreen(): NavDirections = ActionOnlyNavDirections(ViewIds.toNextScreen)
    }
}
