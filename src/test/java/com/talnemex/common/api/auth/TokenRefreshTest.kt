package com.talnemex.common.api.auth

import androidx.test.core.app.ApplicationProvider
import android.app.Application
import com.talnemex.common.StringResources
import com.talnemex.common.api.ApiClient
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.interceptors.TokenAuthenticator
import com.talnemex.smartphone.screens.main.StubBackendRule
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An expired access token: ApiClient's token client gets 401 invalid_access_token, TokenAuthenticator
 * refreshes the token once and the request is retried with the new one.
 */
@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {

    @Test
    fun expiredTokenIsRefreshedOnceAndTheRequestRetried() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Signed in with a token that has already expired.
        backend.accessTokenLifetimeSeconds = 0
        val token = runBlocking {
            ApiSet.auth.signInByPassword(
                app.getString(StringResources.clientId), app.getString(StringResources.clientSecret),
                "viewer@example.com", "viewer-password"
            )
        }.accessToken
        val expired = token?.accessToken
        assertNotNull(expired)
        backend.accessTokenLifetimeSeconds = 3600

        // The authenticator's lock held: the profile reload that the new token starts can't refresh it before this
        // request has gone out with it.
        val code = synchronized(TokenAuthenticator) {
            UserInfo.tokenInstance = token
            ApiClient.tokenClient.newCall(Request.Builder().url(backend.baseUrl + "v4/pages.json").build())
                .execute().use { it.code }
        }

        assertEquals(200, code)
        assertEquals(1, backend.requests.count { it.startsWith("POST /oauth/token?grant_type=refresh_token") })
        assertEquals(2, backend.requests.count { it.startsWith("GET /v4/pages.json") })
        assertNotEquals(expired, UserInfo.tokenString)
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
