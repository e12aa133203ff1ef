/*
 * Stamps device and access tokens on outgoing requests and retries requests the server rejects for
 * authentication. As an interceptor it adds the Device-Token, Access-Token and Device-Id headers.
 * As an authenticator it parses the error body, clears the device token or refreshes the access
 * token, and returns a re-stamped copy of the failed request, or null to stop retrying.
 * Access-token refreshes run one at a time and at most once a minute; a 401 during refresh drops
 * the stored token and raises showSignInFlow.
 */
package com.talnemex.common.api.auth.interceptors

import android.text.TextUtils
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.ApiAuth
import com.talnemex.common.api.auth.device.DeviceInfo
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.json.GSON
import com.talnemex.common.api.response.BaseServerResponse
import com.talnemex.utils.TvLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.net.HttpURLConnection

object TokenAuthenticator : Authenticator, Interceptor {

    private const val ACCESS_TOKEN_HEADER = "Access-Token"
    private const val DEVICE_TOKEN_HEADER = "Device-Token"
    private const val DEVICE_ID_HEADER = "Device-Id"

    private const val REFRESH_ACCESS_TOKEN_TIMEOUT_MS = 60 * 1000L

    /**
     * Set to true only when a refresh fails as unauthorized; nothing in this object resets it.
     */
    val showSignInFlow = MutableStateFlow(false)

    /**
     * Epoch milliseconds of the last successful refresh; the starting value of 0 lets the first
     * refresh pass the throttle.
     */
    private var lastTokenRefreshTime: Long = 0

    override fun authenticate(route: Route?, response: Response): Request? {
        try {
            // Reads the error body; a parse failure or missing body lands in the catch, and the
            // method returns null, so no retry happens.
            val rootResponse: BaseServerResponse = GSON.fromJson(response.body!!.charStream(), BaseServerResponse::class.java)
            if (handleAuthorizationErrors(rootResponse, response.request.header(ACCESS_TOKEN_HEADER))) {
                return createAuthorizedRequest(response.request)
            }
        } catch (e: Throwable) {
            TvLog.warnArgs(this, e)
        }
        return null
    }

    private fun createAuthorizedRequest(request: Request): Request {
        val requestBuilder = request.newBuilder()
        val deviceInfo = DeviceInfo
        deviceInfo.getDeviceToken()?.let { requestBuilder.header(DEVICE_TOKEN_HEADER, it) }
        UserInfo.tokenString?.let { requestBuilder.header(ACCESS_TOKEN_HEADER, it) }
        requestBuilder.header(DEVICE_ID_HEADER, deviceInfo.id)
        return requestBuilder.build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(createAuthorizedRequest(chain.request()))
    }

    /**
     * Returns true only when a token has changed, so a retry can succeed. For example, a request
     * sent with token "A" followed by a refresh yielding "B" returns true; if the refresh was
     * skipped and the token is still "A", it returns false, which avoids an endless retry loop.
     */
    private fun handleAuthorizationErrors(serverResponse: BaseServerResponse, requestToken: String?): Boolean {
        var hasAuthorized = false
        if (serverResponse.hasError("device_authentication_required") || serverResponse.hasError("invalid_device_token")) {
            DeviceInfo.clearToken()
            // Counts as authorized only if getDeviceToken returns a non-null token right after the
            // old one is cleared.
            hasAuthorized = DeviceInfo.getDeviceToken() != null
        }

        if (serverResponse.hasError("invalid_access_token")) {
            refreshAccessTokenSync(requestToken)
            if (!hasAuthorized) {
                val token = UserInfo.tokenString
                hasAuthorized = token != null && token != requestToken
            }
        }
        return hasAuthorized
    }

    private fun refreshAccessTokenSync(requestToken: String?) {
        val token = UserInfo.tokenString
        if (token != null) {
            // Refreshes only if the failed request carried no token or the current one. If another
            // thread has already replaced the token, the retry simply uses the new one.
            val canRefresh = TextUtils.isEmpty(requestToken) || TextUtils.equals(requestToken, token)
            if (canRefresh) {
                refreshAccessTokenSyncInternal()
            }
        }
    }

    @Synchronized
    private fun refreshAccessTokenSyncInternal() {
        // A call at t+30s after a refresh at t is skipped; one at t+61s refreshes again.
        if (System.currentTimeMillis() - lastTokenRefreshTime > REFRESH_ACCESS_TOKEN_TIMEOUT_MS) {
            try {
                val refreshToken = UserInfo.tokenInstance?.refreshToken ?: ""
                // runBlocking holds the OkHttp thread until the refresh completes; @Synchronized
                // makes concurrent callers wait and then hit the throttle check.
                UserInfo.tokenInstance = runBlocking { ApiAuth().refreshAccessToken(refreshToken).accessToken }
                lastTokenRefreshTime = System.currentTimeMillis()
            } catch (e: Throwable) {
                val isUnauthorized: (Throwable?) -> Boolean = { error -> error is ApiError && error.hasStatus(HttpURLConnection.HTTP_UNAUTHORIZED) }
                TvLog.warn(this, "refreshAccessTokenSyncInternal $e")
                // The 401 may arrive wrapped, so the direct cause is checked too.
                if (isUnauthorized(e) || isUnauthorized(e.cause)) {
                    UserInfo.tokenInstance = null
                    showSignInFlow.value = true
                }
            }

        }
    }
}
