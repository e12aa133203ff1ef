/*
 * Recomputes the visibility and label of the forgot-password link from the view model and writes
 * both into Compose state. For the label it tries, in order, the formatted string built from
 * sendPasswordButtonTextRes, then sign_in_forgot_password_implicit for explicit forms, then the
 * password prompt for the login field type.
 */
package com.talnemex.smartphone.screens.auth.signin

import androidx.compose.runtime.MutableState
import com.talnemex.common.api.auth.AuthUtils
import com.talnemex.common.api.auth.config.AuthConfigItem
import com.talnemex.kotlin.extensions.view.getFormattedString
import com.talnemex.kotlin.extensions.view.getStringValue
import ag.StringsMobile

internal class UpdateSendPasswordButtonStateLambda(
    private val forgotPasswordVisible: MutableState<Boolean>,
    private val data: SignInViewModel,
    private val forgotPasswordText: MutableState<String>,
    private val fragment: SignInFragment
) : () -> Unit {
    override fun invoke() {
        // Always visible for forms that are not IMPLICIT. For IMPLICIT forms it needs
        // availability, login and password, and no send-password text resource.
        forgotPasswordVisible.value =
            data.authConfig.loginFormType != AuthConfigItem.LoginFormType.IMPLICIT
                    || (data.hasAvailabilityAndLoginAndPassword() && data.sendPasswordButtonTextRes.value == null)

        val textRes: Int? = data.sendPasswordButtonTextRes.value
        if (textRes != null) {
            val formattedText: String? =
                fragment.getFormattedString(StringsMobile.sign_in_forgot_password_formatted, textRes)
            // If formatting returns null, control falls through to the fallback labels below.
            if (formattedText != null) {
                forgotPasswordText.value = formattedText
                return
            }
        }
        var forgotPasswordTextString: String? =
            if (data.authConfig.loginFormType.isExplicit) {
                fragment.getStringValue(
                    StringsMobile.sign_in_forgot_password_implicit
                )
            } else {
                null
            }
        forgotPasswordTextString =
            forgotPasswordTextString
                ?: AuthUtils.getPasswordPrompt(data.authConfig.loginFieldType)

        forgotPasswordText.value = forgotPasswordTextString
    }
}
