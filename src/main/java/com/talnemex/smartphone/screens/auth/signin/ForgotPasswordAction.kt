/*
 * Handles the forgot-password tap by sending an analytics event, then either resetting the
 * password or opening a login check, depending on the configured form type.
 */
package com.talnemex.smartphone.screens.auth.signin

import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.common.api.auth.config.AuthConfigItem
import com.talnemex.smartphone.screens.auth.logincheck.LoginCheckTarget

class ForgotPasswordAction(
    private val data: SignInViewModel,
    private val fragment: SignInFragment
) : () -> Unit {

    override fun invoke() {
        val phoneNumber = data.login.value
        AnalyticsSender.sendEvent(AnalyticEvents.forgotPassword())
        // With the IMPLICIT form type the reset happens in the view model without leaving the
        // screen; any other type opens the reset-password check prefilled with the current login.
        if (data.getAuthConfig().loginFormType == AuthConfigItem.LoginFormType.IMPLICIT) {
            data.resetPasswordImplicit()
        } else {
            fragment.router().navigator().open(
                LoginCheckParams.create(
                    LoginCheckTarget.TARGET_RESET_PASSWORD,
                    phoneNumber
                )
            )
        }
    }
}
