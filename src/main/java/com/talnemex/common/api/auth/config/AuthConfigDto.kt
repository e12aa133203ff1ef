/*
 * Describes the server's auth configuration as nested classes that only hold values. The
 * snake_case property names are the payload keys, so a name-based mapping must match them exactly.
 * Nothing here validates or converts a value.
 */
package com.talnemex.common.api.auth.config

/**
 * The top level splits into login form settings and the legal links and texts under
 * meta_description.
 */
class AuthConfigDto(
    val login_form: LoginForm,
    val meta_description: MetaDescription) {
    /**
     * social_auth holds raw strings; SocialType.parse maps each one to an enum constant, or to
     * null when no value matches.
     */
    class LoginForm(
        val login_form_type: String,
        val confirmation: AuthConfirmation,
        val fields_format: FieldsFormat,
        val cellular_auth: CellularAuth,
        val notifications_checkbox: NotificationsCheckbox,
        val social_auth: List<String>,
        val login_field_type: String,
        val registration_field_type: String,
        val phone_prefix: String
    )

    class AuthConfirmation(
        val email_confirmation: Boolean,
        val phone_confirmation: Boolean,
        val email_confirmation_type: String,
        val phone_confirmation_type: String,
        val phone_confirmation_number: String
    )

    /**
     * Both minimums are used as given, and nothing here keeps them positive.
     */
    class FieldsFormat(
        val login_min_length: Int,
        val password_min_length: Int
    )

    class CellularAuth(
        val cellular_auth_enable: Boolean,
        val cellular_auth_text: String
    )

    class NotificationsCheckbox(
        val notifications_checkbox_enable: Boolean,
        val default_value: Boolean
    )

    class MetaDescription(
        val eula_path: String,
        val privacy_path: String,
        val license_text: String,
        val auth_custom_text: String,
        val registration_custom_text:String
    )
}
