package analytics

import com.talnemex.analytics.AuthType
import com.talnemex.common.api.auth.config.AuthConfigItem
import com.talnemex.common.api.auth.config.SocialType
import com.talnemex.common.api.auth.items.UserAvailabilityItem

/**
 * Maps the app's login and social types to the auth type that the login and registration analytics
 * events carry.
 */
object AuthTypeMapper {

    /**
     * The type that the availability check found wins; without it, the configured login field type
     * decides, and a login field that takes either is told apart by the login itself.
     */
    fun fromLoginType(
        supportedTypes: AuthConfigItem.AuthType,
        authType: UserAvailabilityItem.Type?,
        login: String,
    ): AuthType = when (authType) {
        UserAvailabilityItem.Type.EMAIL -> AuthType.EMAIL
        UserAvailabilityItem.Type.MSISDN -> AuthType.MSISDN
        else -> when (supportedTypes) {
            AuthConfigItem.AuthType.EMAIL -> AuthType.EMAIL
            AuthConfigItem.AuthType.PHONE -> AuthType.MSISDN
            AuthConfigItem.AuthType.NONE -> AuthType.INTERNAL
            AuthConfigItem.AuthType.USERNAME -> when {
                login.contains('@') -> AuthType.EMAIL
                login.isNotBlank() && login.all { it.isDigit() || it in "+-() " } -> AuthType.MSISDN
                else -> AuthType.INTERNAL
            }
        }
    }

    /** Only the networks that have their own analytics type; the others count as SOCIAL. */
    fun fromSocialType(socialType: SocialType): AuthType? = when (socialType) {
        SocialType.VK -> AuthType.VK
        SocialType.FACEBOOK -> AuthType.FACEBOOK
        else -> null
    }
}
