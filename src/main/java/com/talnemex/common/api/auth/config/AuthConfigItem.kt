/*
 * Holds the login and registration screen settings. It builds them from a server DTO in which any
 * level may be null, and passes them between Android components as a Parcelable. fromDto walks the
 * DTO tree and matches string keys to enum constants by their key, falling back to NONE or
 * USERNAME. Minimum lengths fall back to integer resources, and other missing values become empty
 * strings, false or an empty list. writeToParcel and Creator.createFromParcel must handle the
 * fields in the same order. Each nested enum is parceled by its constant name rather than its key.
 */
package com.talnemex.common.api.auth.config

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import base.AppContextHolder
import com.talnemex.common.ResourceIntIds
import app.security.KeyProvider
import java.io.Serializable

data class AuthConfigItem(
    val loginFormType: LoginFormType,
    val phoneConfirmationType: PhoneConfirmationType,
    val phoneConfirmationNumber: String,
    val emailConfirmationType: EmailConfirmationType,
    val loginMinLength: Int,
    val passwordMinLength: Int,
    val cellularAuthEnabled: Boolean,
    val cellularAuthText: String,
    val notificationsCheckboxEnabled: Boolean,
    val notificationsCheckboxDefaultValue: Boolean,
    val socialAuth: List<SocialType>,
    val loginFieldType: AuthType,
    val registrationFieldType: AuthType,
    val phonePrefix: String,
    val eulaPath: String,
    val privacyPath: String,
    val licenseText: String,
    val authCustomText: String,
    val registrationCustomText: String
) : Serializable, Parcelable {

    // The custom auth text replaces the license text only for the explicit login form
    val privacyText: String = if (loginFormType != LoginFormType.EXPLICIT || authCustomText.isBlank()) {
        // For example, with an IMPLICIT form and a non-blank authCustomText the license text is
        // still chosen, and with EXPLICIT and a whitespace-only authCustomText the license text is
        // also chosen.
        licenseText
    } else {
        authCustomText
    }

    /**
     * The order of these writes is the parcel layout that Creator reads back positionally, so
     * adding, removing or reordering a field needs the same change there. Booleans go out as ints,
     * 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        loginFormType.writeToParcel(out, flags)
        phoneConfirmationType.writeToParcel(out, flags)
        out.writeString(phoneConfirmationNumber)
        emailConfirmationType.writeToParcel(out, flags)
        out.writeInt(loginMinLength)
        out.writeInt(passwordMinLength)
        out.writeInt(if (cellularAuthEnabled) 1 else 0)
        out.writeString(cellularAuthText)
        out.writeInt(if (notificationsCheckboxEnabled) 1 else 0)
        out.writeInt(if (notificationsCheckboxDefaultValue) 1 else 0)
        // The list is written as its size followed by each element through writeParcelable, so the
        // reader must first take the count and then that many parcelables.
        socialAuth.run {
            out.writeInt(size)
            forEach {
                out.writeParcelable(it, flags)
            }
        }
        loginFieldType.writeToParcel(out, flags)
        registrationFieldType.writeToParcel(out, flags)
        out.writeString(phonePrefix)
        out.writeString(eulaPath)
        out.writeString(privacyPath)
        out.writeString(licenseText)
        out.writeString(authCustomText)
        out.writeString(registrationCustomText)
    }

    override fun describeContents() = 0

    /**
     * Constructor arguments are read in the same order writeToParcel wrote them. Each
     * readString()!! assumes a non-null string at that position, which holds because every string
     * field is non-null when written.
     */
    class Creator : Parcelable.Creator<AuthConfigItem> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = AuthConfigItem(
            LoginFormType.CREATOR.createFromParcel(parcel),
            PhoneConfirmationType.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            EmailConfirmationType.CREATOR.createFromParcel(parcel),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            ArrayList<SocialType?>().apply {
                // The count is read once, when the range is built, and then exactly that many
                // elements are read with this class's class loader.
                for (i in 0 until parcel.readInt()) add(parcel.readParcelable(AuthConfigItem::class.java.classLoader))
            } as List<SocialType>,
            AuthType.CREATOR.createFromParcel(parcel),
            AuthType.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<AuthConfigItem?> = arrayOfNulls(size)
    }

    /**
     * key is the server value that fromDto matches against, while writeToParcel stores name, so
     * the two can differ without affecting parceling.
     */
    enum class LoginFormType(override val key: String) : KeyProvider, Parcelable {
        IMPLICIT("implicit"),
        EXPLICIT("explicit"),
        SOCIAL_ONLY("social_only"),
        NONE("none");

        fun isExplicit() = this == EXPLICIT
        fun isImplicit() = this == IMPLICIT

        /**
         * Creator restores this with valueOf(name), which throws IllegalArgumentException for a
         * name that no constant has, so renaming a constant changes what can be read back.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        override fun describeContents() = 0

        class Creator : Parcelable.Creator<LoginFormType> {
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<LoginFormType?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LoginFormType> = Creator()
        }
    }

    /**
     * Parceled by name through its own CREATOR, like LoginFormType, and matched by key in fromDto,
     * with NONE as the fallback.
     */
    enum class EmailConfirmationType(override val key: String) : KeyProvider, Parcelable {
        CODE("code"),
        LINK("link"),
        NONE("none");

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        override fun describeContents() = 0

        class Creator : Parcelable.Creator<EmailConfirmationType> {
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<EmailConfirmationType?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EmailConfirmationType> = Creator()
        }
    }

    /**
     * Parceled by name through its own CREATOR and matched by key in fromDto, with NONE as the
     * fallback for a missing or unknown value.
     */
    enum class PhoneConfirmationType(override val key: String) : KeyProvider, Parcelable {
        SMS("sms"),
        CALL("call"),
        NONE("none");

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        override fun describeContents() = 0

        class Creator : Parcelable.Creator<PhoneConfirmationType> {
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<PhoneConfirmationType?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PhoneConfirmationType> = Creator()
        }
    }

    /**
     * Used for both loginFieldType and registrationFieldType. When the key is missing or unknown
     * it falls back to USERNAME, not NONE.
     */
    enum class AuthType(override val key: String) : KeyProvider, Parcelable {
        PHONE("phone"),
        EMAIL("email"),
        USERNAME("username"),
        NONE("none");

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        override fun describeContents() = 0

        class Creator : Parcelable.Creator<AuthType> {
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<AuthType?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AuthType> = Creator()
        }
    }

    companion object {
        /**
         * The match is exact and case-sensitive against each key, so "Explicit" or a null type
         * both give NONE.
         */
        private fun getLoginFormType(type: String?) =
            LoginFormType.values().find { it.key == type } ?: LoginFormType.NONE

        private fun getPhoneConfirmationType(type: String?) =
            PhoneConfirmationType.values().find { it.key == type } ?: PhoneConfirmationType.NONE

        private fun getEmailConfirmationType(type: String?) =
            EmailConfirmationType.values().find { it.key == type } ?: EmailConfirmationType.NONE

        /**
         * Unlike the other lookups, a missing or unrecognized field type yields USERNAME, so the
         * form still shows a field.
         */
        private fun getAuthType(type: String?) =
            AuthType.values().find { it.key == type } ?: AuthType.USERNAME

        /**
         * Each field is defaulted on its own. A DTO with login_form present but meta_description
         * null keeps its login settings and gets empty paths and texts. socialAuth silently drops
         * any entry that SocialType.parse maps to null.
         */
        fun fromDto(value: AuthConfigDto?, resources: Resources): AuthConfigItem {
            return AuthConfigItem(
                loginFormType = getLoginFormType(value?.login_form?.login_form_type),
                phoneConfirmationType = getPhoneConfirmationType(value?.login_form?.confirmation?.phone_confirmation_type),
                phoneConfirmationNumber = value?.login_form?.confirmation?.phone_confirmation_number ?: "",
                emailConfirmationType = getEmailConfirmationType(value?.login_form?.confirmation?.email_confirmation_type),
                loginMinLength = value?.login_form?.fields_format?.login_min_length
                    ?: LOGIN_MIN_LENGTH_DEFAULT,
                passwordMinLength = value?.login_form?.fields_format?.password_min_length
                    ?: PASSWORD_MIN_LENGTH_DEFAULT,
                cellularAuthEnabled = value?.login_form?.cellular_auth?.cellular_auth_enable
                    ?: false,
                cellularAuthText = value?.login_form?.cellular_auth?.cellular_auth_text ?: "",
                notificationsCheckboxEnabled =
                value?.login_form?.notifications_checkbox?.notifications_checkbox_enable ?: false,
                notificationsCheckboxDefaultValue =
                value?.login_form?.notifications_checkbox?.default_value ?: false,
                socialAuth = value?.login_form?.social_auth?.mapNotNull { SocialType.parse(it) }
                    ?: listOf(),
                loginFieldType = getAuthType(value?.login_form?.login_field_type),
                registrationFieldType = getAuthType(value?.login_form?.registration_field_type),
                phonePrefix = value?.login_form?.phone_prefix ?: "",
                eulaPath = value?.meta_description?.eula_path ?: "",
                privacyPath = value?.meta_description?.privacy_path ?: "",
                licenseText = value?.meta_description?.license_text ?: "",
                authCustomText = value?.meta_description?.auth_custom_text ?: "",
                registrationCustomText = value?.meta_description?.registration_custom_text ?: ""
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AuthConfigItem> = Creator()

        /**
         * These are read from app resources when the companion is first initialized, so
         * AppContextHolder must already hold a context by then. Companion properties initialize in
         * textual order, so these two must stay above EMPTY; otherwise fromDto would read them
         * while they still hold 0.
         */
        val LOGIN_MIN_LENGTH_DEFAULT =
            AppContextHolder.context().resources.getInteger(ResourceIntIds.loginMinLength)
        val PASSWORD_MIN_LENGTH_DEFAULT =
            AppContextHolder.context().resources.getInteger(ResourceIntIds.passwordMinLength)

        /**
         * This is the all-default instance: every enum is NONE except the two field types, which
         * are USERNAME. Flags are false, strings are empty, socialAuth is empty, and the minimum
         * lengths come from resources.
         */
        val EMPTY: AuthConfigItem = fromDto(null, AppContextHolder.context().resources)
    }
}
