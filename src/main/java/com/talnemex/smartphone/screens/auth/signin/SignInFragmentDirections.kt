package com.talnemex.smartphone.screens.auth.signin

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.talnemex.common.api.auth.config.SocialType
import com.talnemex.smartphone.R

/** Outgoing actions of the sign-in screen (the actions of the signIn destination in main_graph). */
class SignInFragmentDirections {
    companion object {
        fun actionSignInToSocialAuth(socialType: SocialType): NavDirections =
            Action(R.id.action_signIn_to_socialAuth, bundleOf("socialType" to socialType))

        fun actionSignInToSignUp(login: String?): NavDirections =
            Action(R.id.action_signIn_to_signUp, bundleOf("login" to login))

        /** Signed in: the auth flow is left, back to the screen that opened it. */
        fun actionOpenRoot(): NavDirections = Action(R.id.actionOpenRoot, bundleOf())
    }

    private class Action(override val actionId: Int, override val arguments: android.os.Bundle) : NavDirections
}
