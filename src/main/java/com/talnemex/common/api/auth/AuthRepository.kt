package com.talnemex.common.api.auth

import android.content.res.Resources
import analytics.AnalyticsTracker
import analytics.AuthTypeMapper
import app.adid.DeviceInfoProvider
import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.analytics.AuthType
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.config.SocialType
import com.talnemex.common.api.auth.device.Device
import com.talnemex.common.api.auth.items.AccessToken
import com.talnemex.common.api.auth.items.DeviceToken
import com.talnemex.common.api.auth.items.UserAvailabilityItem
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.users.profiles.items.ProfileItem
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import toothpick.InjectConstructor

@InjectConstructor
class AuthRepository(
    private val resources: Resources
) {

    /**
     * Both client values are read from resources lazily, on the first request that needs them, and
     * then reused for the repository's lifetime.
     */
    private val clientId by lazy { resources.getString(StringResources.CLIENT_ID) }
    private val clientSecret by lazy { resources.getString(StringResources.CLIENT_SECRET) }

    /**
     * Checks for validity a string with obtained code for password resetting.
     * @param login - user login.
     * @param code - obtained code for password resetting.
     * @return 'true' if code is valid, 'false' if code is invalid.
     * @throws CancellationException if the task is cancelled externally.
     * @throws ApiError if the server responded with an error.
     * @throws Throwable on other errors.
     */
    suspend fun checkResetPasswordCode(login: String, code: String): Boolean {
        if (TvLog.isEnabled()) {
            TvLog.debug(
                Log.tag,
                "checkResetPasswordCode() | login=$login, code=$code."
            )
        }
        // A response without data is treated as an error, not as false. This keeps "invalid code"
        // apart from a malformed reply.
        return ApiSet.auth.checkResetPasswordCode(
            emptyMap(),
            username = login.orEmpty(),
            code = code.orEmpty()
        ).data?.valid ?: throw invalidResponse()
    }

    /**
     * Allows or denies to resend code for password resetting which is associated with given login.
     * @param login - user login.
     * @return 'true' if allowed to send code, 'false' it's time to wait and not allowed to send code.
     * @throws CancellationException if the task is cancelled externally.
     * @throws ApiError if the server responded with an error.
     * @throws Throwable on other errors.
     */
    suspend fun checkResetPasswordStatus(login: String): Boolean {
        if (TvLog.isEnabled()) {
            TvLog.debug(
                Log.tag,
                "checkResetPasswordStatus() | login=$login."
            )
        }
        // A missing allowed flag throws instead of defaulting, so callers never mistake a broken
        // response for "must wait".
        return ApiSet.auth.checkResetPasswordStatus(
            emptyMap(),
            username = login
        ).data?.allowed ?: throw invalidResponse()
    }

    /**
     * Checks whether sign up which is associated with given login is confirmed.
     * @param login - user login.
     * @return 'true' if sign up is confirmed, else 'false'.
     * @throws CancellationException if the task is cancelled externally.
     * @throws ApiError if the server responded with an error.
     * @throws Throwable on other errors.
     */
    suspend fun checkSignUpConfirmStatus(login: String): Boolean {
        if (TvLog.isEnabled()) {
            TvLog.debug(
                Log.tag,
                "checkSignUpConfirmStatus() | login=$login."
            )
        }
        // A missing confirmed flag throws invalidResponse. It never defaults to false.
        return ApiSet.auth.checkSignUpConfirmStatus(
            emptyMap(),
            username = login
        ).data?.confirmed ?: throw invalidResponse()
    }

    /**
     * Obtains user login type with corresponded user identifier.
     * @param login - typed login that is used to determine user login type with its identifier.
     * @return [UserAvailabilityItem] object with user login type and user identifier.
     * @throws CancellationException if the task is cancelled externally.
     * @throws ApiError if the server responded with an error.
     * @throws Throwable on other errors.
     */
    suspend fun checkUserAvailability(login: String?): UserAvailabilityItem {
        if (TvLog.isEnabled()) {
            TvLog.debug(
                Log.tag,
                "checkUserAvailability() | login=$login."
            )
        }
        // The login is sent under the "username" key and may be null. A missing data object throws
        // invalidResponse.
        val params = mapOf("username" to login.orEmpty())
        val data = ApiSet.auth.checkUserAvailability(params).data

        return data?.let { UserAvailabilityItem.fromDto(it) } ?: throw invalidResponse()
    }

    /**
     * Confirms sign up with given code and login.
     * @param login - login of user that have to confirm sing up.
     * @param code - obtained earlier verification code.
     * @throws CancellationException if the task is cancelled externally.
     * @throws ApiError if the server responded with an error.
     * @throws Throwable on other errors.
     */
    suspend fun confirmSignUp(login: String?, code: String?) {
        if (TvLog.isEnabled()) {
            TvLog.debug(
                Log.tag,
                "confirmSignUp() | login=$login, code=$code."
            )
        }

        ApiSet.auth.confirmSignUp(
            emptyMap(),
            username = login.orEmpty(),
            code = code.orEmpty()
        )

        // Both confirmation events are sent only after confirmSignUp returns without throwing.
        AnalyticsSender.sendEvent(
            AnalyticEvents.accountConfirmation()
        )
        AnalyticsTracker.trackAccountConfirmation()
    }

    /**
     * Obtains next access token by using given refresh token.
     * @param refreshToken - refresh token to get access token.
     * @return - new [AccessToken].
     * @throws CancellationException if the task is cancelled externally.
     * @throws ApiError if the server responded with an error.
     * @throws Throwable on other errors.
     */
    suspend fun refreshAccessToken(refreshToken: String): AccessToken {
        // Secrets and tokens are masked as *** in the logs. Only clientId is printed in full.
        if (TvLog.isEnabled()) {
            TvLog.debug(
                Log.tag,
                "refreshAccessToken() | refreshToken=***, " +
                        "clientId=$clientId, clientSecret=***."
            )
        }

        // The token is stored through handleAccessToken before the null check. A response without
        // a token therefore clears UserInfo.tokenInstance and then throws.
        return ApiSet.auth.refreshAccessToken(
            clientId = clientId,
            clientSecret = clientSecret,
            refreshToken = refreshToken
        ).also { response ->
            handleAccessToken(response, false)
        }.accessToken ?: throw invalidToken()
    }

    /**
     * Registers current device and returns obtained [DeviceToken].
     * @return - [DeviceToken] object obtained from the server.
     * @throws CancellationException if the task is cancelled externally.
     * @throws ApiError if the server responded with an error.
     * @throws Throwable on other errors.
     */
    suspend fun registerDevice(): DeviceToken {

        // If advertising info is unavailable, the device is registered with a null advertising id
        // rather than failing.
        val advertisingData = DeviceInfoProvider.advertisingInfo(TvApplication.instance)
        val device = Device(ifa = advertisingData?.advertisingId)

        if (TvLog.isEnabled()) {
            TvLog.debug(
                Log.tag,
                "registerDevice() | device=$device."
            )
        }
        // Registration without data in the response throws invalidResponse.
        return ApiSet.auth.registerDevice(device).data ?: throw invalidResponse()
    }

    /**
     * Requests to resend code for password resetting which is associated with given login.
     * @param login - login which is associated with obtained code type.
     * @return 'true' if request is obtained, 'false' if the server responded with status 429.
     * @throws CancellationException if the task is cancelled externally.
     * @throws ApiError if the server responded with an error.
     * @throws Throwable on other errors.
     */
    suspend fun resendResetPasswordCode(login: String): Boolean {
        if (TvLog.isEnabled()) {
            TvLog.debug(
                Log.tag,
                "resendResetPasswordCode() | login=$login."
            )
        }

        return try {
            ApiSet.auth.resendResetPasswordCode(
                emptyMap(),
                username = login
            )

            true
        } catch (e: Throwable) {
            // Only HTTP 429 is turned into false, meaning the caller has to wait. Every other
            // error is rethrown unchanged, including CancellationException, so cancellation is not
            // swallowed.
            if (e is ApiError && e.hasStatus(429)) {
                false
            } else {
                throw e
            }
        }
    }

    /**
     * Requests to resend code for signing up which is associated with given login.
     * @param login - login which is associated with obtained code type.
     * @return 'true' if request is obtained, 'false' if the server responded with status 429.
     * @throws CancellationException if the task is cancelled externally.
     * @throws ApiError if the server responded with an error.
     * @throws Throwable on other errors.
     */
    suspend fun resendSignUpConfirmCode(login: String): Boolean {
        if (TvLog.isEnabled()) {
            TvLog.debug(
                Log.tag,
                "resendSignUpConfirmCode() | login=$login."
            )
        }

        return try {
            ApiSet.auth.resendSignUpConfirmCode(
                emptyMap(),
                username = login
            )

            true
        } catch (e: Throwable) {
            // As with resendResetPasswordCode, only 429 maps to false. Any other failure,
            // cancellation included, propagates to the caller.
            if (e is ApiError && e.hasStatus(429)) {
                false
            } else {
                throw e
            }
        }
    }

    /**
     * Resets password of user which login is given with entered new password.
     * If code is null or blank, the request is sent without it.
     * @param login - login of user which want to reset its password.
     * @param password - new password for user which wants to reset its password.
     * @param code - code for password resetting or null/blank to reset without it.
     * @throws CancellationException if the task is cancelled externally.
     * @throws ApiError if the server responded with an error.
     * @throws Throwable on other errors.
     */
    suspend fun resetPassword(login: String?, password: String?, code: String?) {
        if (TvLog.isEnabled()) {
            TvLog.debug(
                Log.tag,
                "resetPassword() | login=$login, password=***, code=$code."
            )
        }

        // A blank code counts the same as null, so the overload without a code is used. For
        // example, a code of "  " resets without sending a code at all.
        if (code.isNullOrBlank()) {
            ApiSet.auth.resetPassword(
                emptyMap(),
                username = login.orEmpty(),
                password = password.orEmpty()
            )
        } else {
            ApiSet.auth.resetPassword(
                emptyMap(),
                username = login.orEmpty(),
                password = password.orEmpty(),
                code = code
            )
        }
    }

    /**
     * Sends to the server a request to send a password to user's contact.
     * @param login - user's login that is associated with a contact.
     * @throws CancellationException if the task is cancelled externally.
     * @throws ApiError if the server responded with an error.
     * @throws Throwable on other errors.
     */
    suspend fun sendPassword(login: String) {
        if (TvLog.isEnabled()) {
            TvLog.debug(
                Log.tag,
                "sendPassword() | login=$login."
            )
        }

        ApiSet.auth.sendPassword(
            emptyMap(),
            username = login
        )
    }

    /**
     * Signs in to user's account.
     * @param login - user's login.
     * @param password - user's password.
     * @return - [AccessToken] value of signed in user.
     * @throws CancellationException if the task is cancelled externally.
     * @throws ApiError if the server responded with an error.
     * @throws Throwable on other errors.
     */
    suspend fun signInByPassword(
        login: String,
        password: String,
        loginType: UserAvailabilityItem.Type? = null
    ): AccessToken {
        if (TvLog.isEnabled()) {
            TvLog.debug(
                Log.tag,
                "signInByPassword() | login=$login, password=***, loginType=$loginType" +
                        "clientId=$clientId, clientSecret=***."
            )
        }

        // The analytics auth type is worked out from the configured login field types, the given
        // type and the login itself. It is computed before the request, so it is ready for both
        // the success and failure events.
        val authType = AuthTypeMapper.fromLoginType(
            supportedTypes = RepositoryHolder.configRepository.authConfig.loginFieldType,
            authType = loginType,
            login = login
        )

        // A failed call is caught here, not thrown, so the login analytics event is sent for
        // failures as well as successes. The failure is rethrown by getOrThrow two lines below,
        // after the event has gone out.
        val result = runCatching {
            ApiSet.auth.signInByPassword(
                clientId = clientId,
                clientSecret = clientSecret,
                username = login.orEmpty(),
                password = password.orEmpty()
            )
        }
        // The event must be sent before getOrThrow. If the order were swapped, a failed sign-in
        // would throw before any analytics were recorded.
        handleAnalyticsLogin(result, authType)
        return handleSuccessSignIn(result.getOrThrow())
    }

    /**
     * Signs in with user's credentials by given url from provider.
     * @param url - url with credentials to sign in.
     * @return - access token of signed in user.
     * @throws CancellationException if the task is cancelled externally.
     * @throws ApiError if the server responded with an error.
     * @throws Throwable on other errors.
     */
    suspend fun signInByProvider(url: String): AccessToken {
        if (TvLog.isEnabled()) {
            TvLog.debug(
                Log.tag,
                "signInByProvider() | url=$url, " +
                        "clientId=$clientId, clientSecret=***."
            )
        }

        // The "assertion" and "external_uid" arguments are fixed literals sent with every provider
        // sign-in. Only the url changes from call to call.
        val result = runCatching {
            ApiSet.auth.signInByProvider(
                url = url,
                clientId = clientId,
                clientSecret = clientSecret,
                grantType = "assertion",
                assertionType = "external_uid"
            )
        }
        // Provider sign-in is always reported as the OPERATOR auth type.
        handleAnalyticsLogin(result, authType = AuthType.OPERATOR)
        return handleSuccessSignIn(result.getOrThrow())
    }

    /**
     * Sings in via external social network with given token and social type.
     * @param token - social network token associated with obtained social type.
     * @param socialType - type of given token i.e. which social network this token belongs to.
     * @return - access token of signed in user.
     * @throws CancellationException if the task is cancelled externally.
     * @throws ApiError if the server responded with an error.
     * @throws Throwable on other errors.
     */
    suspend fun signInBySocial(token: String, socialType: SocialType?): AccessToken {
        if (TvLog.isEnabled()) {
            TvLog.debug(
                Log.tag,
                "signInBySocial() | code=***, socialType=$socialType, " +
                        "clientId=$clientId, clientSecret=***."
            )
        }

        // A null social type, or one that AuthTypeMapper maps to null, falls back to the generic
        // SOCIAL auth type.
        val authType: AuthType = (socialType?.let {
            AuthTypeMapper.fromSocialType(it)
        }) ?: AuthType.SOCIAL

        val result = runCatching {
            ApiSet.auth.signInBySocial(
                clientId = clientId,
                clientSecret = clientSecret,
                code = token
            )
        }
        handleAnalyticsLogin(result, authType)
        return handleSuccessSignIn(result.getOrThrow())
    }

    /**
     * Signs in a user through the given code, so that entered login will associated with this code.
     * @param login - contact login which is linked with obtained code.
     * @param password - code which is received by user's contact.
     * @return - [AccessToken] value of signed in user.
     */
    suspend fun signInByToken(login: String, password: String): AccessToken {
        if (TvLog.isEnabled()) {
            TvLog.debug(
                Log.tag,
                "signInByToken() | login=$login, token=***, " +
                        "clientId=$clientId, clientSecret=***."
            )
        }

        val result = runCatching {
            ApiSet.auth.signInByToken(
                clientId = clientId,
                clientSecret = clientSecret,
                token = password,
                username = login
            )
        }
        // Code sign-in is always reported as the MSISDN auth type, whatever kind of contact the
        // login is.
        handleAnalyticsLogin(result, AuthType.MSISDN)
        return handleSuccessSignIn(result.getOrThrow())
    }

    /**
     * Signs up to a server with given login and password.
     * @param login - login of user who wants to register on server, could be phone or email.
     * @param password - user's password
     * @throws CancellationException if the task is cancelled externally.
     * @throws ApiError if the server responded with an error.
     * @throws Throwable on other errors.
     */
    suspend fun signUp(
        login: String,
        password: String,
        agreeToNotifications: Boolean,
        loginType: UserAvailabilityItem.Type? = null
    ) {
        if (TvLog.isEnabled()) {
            TvLog.debug(
                Log.tag,
                "signUp() | login=$login, password=***," +
                        "agreeToNotifications=$agreeToNotifications, loginType=$loginType."
            )
        }

        // The registration event is sent before the sign-up request, so it is recorded even when
        // signUp then fails. Account creation is tracked only after the request succeeds.
        AnalyticsSender.sendEvent(
            AnalyticEvents.registration(
                AuthTypeMapper.fromLoginType(
                    supportedTypes = RepositoryHolder.configRepository.authConfig.registrationFieldType,
                    authType = loginType,
                    login = login
                )
            )
        )

        ApiSet.auth.signUp(
            emptyMap(),
            username = login,
            password = password,
            allowNotifications = agreeToNotifications
        )

        AnalyticsTracker.trackAccountCreation()
    }

    /**
     * Switches user to given profile.
     * @param profileItem - profile of user to which have to switch.
     * @return - access token of switched user, or current access token if the profile is already current.
     * @throws CancellationException if the task is cancelled externally.
     * @throws ApiError if the server responded with an error.
     * @throws Throwable on other errors.
     */
    suspend fun switchUser(profileItem: ProfileItem): AccessToken? {
        // For the profile that is already current, no request is made and no tracking is sent. The
        // stored token is returned as is, and it may be null.
        if (profileItem.isCurrent) {
            return UserInfo.tokenInstance
        }
        if (TvLog.isEnabled()) {
            TvLog.debug(
                Log.tag,
                "switchUser() | profileId=${profileItem.id}, " +
                        "token=***, " +
                        "clientId=$clientId, clientSecret=***."
            )
        }

        // The current token string is sent, so the switch is authorised by the session being left.
        // The new token replaces it only after the call succeeds.
        return ApiSet.auth.switchUser(
            emptyMap(),
            username = profileItem.id,
            clientId = clientId,
            clientSecret = clientSecret,
            accessToken = UserInfo.tokenString.orEmpty()
        ).also {
            // Switch tracking runs only after a successful response. An API error thrown by
            // switchUser skips both storing the token and tracking.
            handleAccessToken(it)
            AnalyticsTracker.trackUserSwitch(profileItem.trackingId)
        }.accessToken
    }

    /**
     * forceShowMsisdn is accepted but has no effect here. Both values store the response token in
     * exactly the same way.
     */
    private fun handleAccessToken(response: AccessTokenResponse, forceShowMsisdn: Boolean = true) {
        UserInfo.tokenInstance = response.accessToken
    }

    /**
     * The token is stored in UserInfo first, and only then checked for null. So a response without
     * a token sets tokenInstance to null and then throws invalidToken.
     */
    private fun handleSuccessSignIn(response: AccessTokenResponse): AccessToken = response.apply {
        handleAccessToken(this)
    }.accessToken ?: throw invalidToken()

    /**
     * Both helpers return a plain RuntimeException rather than an ApiError. Callers can tell a
     * malformed reply from a server error this way.
     */
    private fun invalidResponse(): Throwable = RuntimeException("Invalid unexpected response data.")
    private fun invalidToken(): Throwable = RuntimeException("Invalid response without token.")

    /**
     * Success means the response carried a non-null access token. A call that succeeds but has no
     * token is counted as a failed login, even though handleSuccessSignIn then throws invalidToken
     * rather than the API error.
     */
    private fun handleAnalyticsLogin(result: Result<AccessTokenResponse>, authType: AuthType) {
        val accessToken = result.getOrNull()?.accessToken
        AnalyticsSender.sendEvent(
            AnalyticEvents.login(
                authType,
                success = accessToken != null
            )
        )
    }
}
