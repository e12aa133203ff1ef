/*
 * Maps the configured login type and the server's username type to Android input types and
 * localized strings for the sign-in and sign-up screens. Most helpers pick a StringResources id in
 * a when and resolve it through AppContextHolder.context, so that context must be set before they
 * are called. The last three helpers read globalConfig.authConfig at call time to decide how a
 * login is confirmed or cleaned.
 */
package com.talnemex.common.api.auth

import android.text.InputType
import base.AppContextHolder
import com.talnemex.common.StringResources
import com.talnemex.common.api.auth.config.AuthConfigItem
import com.talnemex.common.api.auth.config.AuthConfigItem.AuthType
import com.talnemex.common.api.auth.items.UserAvailabilityItem
import com.talnemex.common.configs.globalConfig

object AuthUtils {
    /**
     * EMAIL combines the text class with the email variation flag, PHONE gives the phone keypad,
     * and every other type falls back to plain text.
     */
    fun getUserLoginInputType(authType: AuthType) =
        when (authType) {
            AuthType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            AuthType.PHONE -> InputType.TYPE_CLASS_PHONE
            else -> InputType.TYPE_CLASS_TEXT
        }

    /**
     * Types other than EMAIL, PHONE and USERNAME give no resource id, and that null becomes an
     * empty string.
     */
    @JvmStatic
    fun getUserLoginHint(authType: AuthType): String =
        when (authType) {
            AuthType.EMAIL -> StringResources.loginHintEmail
            AuthType.PHONE -> StringResources.loginHintPhone
            AuthType.USERNAME -> StringResources.loginHintUsername
            else -> null
        }?.let { AppContextHolder.context.resources.getString(it) } ?: ""

    /**
     * The server-reported username type chooses the hint only when the configured login type is
     * neither EMAIL nor PHONE; for example, USERNAME with MSISDN gives the phone hint.
     */
    fun getLoginCheckHint(authType: AuthType, type: UserAvailabilityItem.Type): String =
        when (authType) {
            AuthType.EMAIL -> StringResources.loginCheckHintEmail
            AuthType.PHONE -> StringResources.loginCheckHintPhone
            else -> when (type) {
                UserAvailabilityItem.Type.EMAIL -> StringResources.loginCheckHintEmail
                UserAvailabilityItem.Type.MSISDN -> StringResources.loginCheckHintPhone
                else -> StringResources.loginCheckHintUsername
            }
        }.let { AppContextHolder.context.resources.getString(it) }

    fun getRegisterPrompt(authType: AuthType, type: UserAvailabilityItem.Type): String =
        when (authType) {
            AuthType.EMAIL -> StringResources.registerPromptEmail
            AuthType.PHONE -> StringResources.registerPromptPhone
            else -> when (type) {
                UserAvailabilityItem.Type.EMAIL -> StringResources.registerPromptEmail
                UserAvailabilityItem.Type.MSISDN -> StringResources.registerPromptPhone
                else -> StringResources.registerPromptUsername
            }
        }.let { AppContextHolder.context.resources.getString(it) }
            ?: ""

    fun getAlreadyRegisteredMessage(type: UserAvailabilityItem.Type): String =
        when (type) {
            UserAvailabilityItem.Type.EMAIL -> StringResources.alreadyRegisteredEmail
            UserAvailabilityItem.Type.MSISDN -> StringResources.alreadyRegisteredPhone
            else -> StringResources.alreadyRegisteredUsername
        }.let { AppContextHolder.context.resources.getString(it) }

    /**
     * The chosen string is used as a format pattern with the app name as its only argument, so a
     * pattern without a placeholder comes back unchanged.
     */
    fun getSignUpPrompt(authType: AuthType): String =
        when (authType) {
            AuthType.EMAIL -> StringResources.signUpPromptEmail
            AuthType.PHONE -> StringResources.signUpPromptPhone
            else -> StringResources.signUpPromptUsername
        }.let {
            val resources = AppContextHolder.context.resources
            val appName = resources.getString(StringResources.appName)
            resources.getString(it).format(appName)
        }

    fun getPasswordPrompt(authType: AuthType): String =
        when (authType) {
            AuthType.EMAIL -> StringResources.passwordPromptEmail
            AuthType.PHONE -> StringResources.passwordPromptPhone
            AuthType.USERNAME -> StringResources.passwordPromptUsername
            else -> null
        }?.let { AppContextHolder.context.resources.getString(it) }
            ?: ""


    /**
     * phoneOrEmail is inserted into the chosen pattern, and the default pattern receives it too.
     */
    fun getEnterVerificationCodeHint(
        usernameType: UserAvailabilityItem.Type,
        phoneOrEmail: String
    ): String =
        when (usernameType) {
            UserAvailabilityItem.Type.EMAIL -> StringResources.enterCodeHintEmail
            UserAvailabilityItem.Type.MSISDN -> StringResources.enterCodeHintPhone
            else -> StringResources.enterCodeHintDefault
        }.let {
            String.format(AppContextHolder.context.resources.getString(it), phoneOrEmail)
        }


    fun getInvalidPhoneOrEmailError(authType: AuthType): String =
        when (authType) {
            AuthType.EMAIL -> StringResources.invalidEmail
            AuthType.PHONE -> StringResources.invalidPhone
            AuthType.USERNAME -> StringResources.invalidUsername
            else -> null
        }?.let { AppContextHolder.context.resources.getString(it) }
            ?: ""


    /**
     * The minimum length is passed as a String, so the resource's placeholder must accept a
     * string, such as %s; with 8, the argument is the text 8.
     */
    fun getPasswordLengthError(passwordMinLength: Int): String =
        AppContextHolder.context.resources.getString(StringResources.passwordLengthError, passwordMinLength.toString())

    fun getInvalidCredentialsError(usernameType: UserAvailabilityItem.Type): String =
        when (usernameType) {
            UserAvailabilityItem.Type.EMAIL -> StringResources.invalidCredentialsEmail
            UserAvailabilityItem.Type.MSISDN -> StringResources.invalidCredentialsPhone
            else -> StringResources.invalidCredentialsUsername
        }.let { AppContextHolder.context.resources.getString(it) }

    /**
     * Returns true for EMAIL when the email confirmation type is CODE, or for MSISDN when the
     * phone confirmation type is SMS; any other username type gives false.
     */
    fun isConfirmationByCode(type: UserAvailabilityItem.Type): Boolean =
        (type == UserAvailabilityItem.Type.EMAIL && globalConfig.authConfig.emailConfirmationType == AuthConfigItem.EmailConfirmationType.CODE) ||
                (type == UserAvailabilityItem.Type.MSISDN && globalConfig.authConfig.phoneConfirmationType == AuthConfigItem.PhoneConfirmationType.SMS)

    /**
     * Only MSISDN with the CALL confirmation type counts, so for the same config this never
     * overlaps with isConfirmationByCode.
     */
    fun isConfirmationByPhone(type: UserAvailabilityItem.Type): Boolean =
        type == UserAvailabilityItem.Type.MSISDN && globalConfig.authConfig.phoneConfirmationType == AuthConfigItem.PhoneConfirmationType.CALL

    /**
     * When the login field is a phone, every non-digit is removed, so +1 (555) 010-20 becomes
     * 155501020; other login types pass through untouched.
     */
    fun removeFormattingIfNeeded(login: String): String =
        if (globalConfig.authConfig.loginFieldType == AuthType.PHONE) login.replace("[^0-9]".toRegex(), "") else login

}
