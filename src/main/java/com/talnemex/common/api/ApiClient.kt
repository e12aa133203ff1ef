/*
 * Builds the app's shared OkHttp clients lazily from TvApplication.instance. Every client goes
 * through baseClientInitialisation for timeouts, the hostname check, cookies and optional cURL
 * logging. All clients except baseClient then go through createClient, which adds an optional
 * cache, the token authenticator and a fixed interceptor chain. The clients differ in whether they
 * authenticate with TokenAuthenticator and whether they cache responses.
 */
package com.talnemex.common.api

import android.content.Context
import com.talnemex.common.BoolResIds
import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.api.auth.interceptors.ClientAuthInterceptor
import com.talnemex.common.api.auth.interceptors.TokenAuthenticator
import com.talnemex.common.api.cookies.PersistentCookieStore
import com.talnemex.common.api.errors.CircuitBreakerInterceptor
import com.talnemex.common.api.errors.ThrowApiErrorInterceptor
import com.talnemex.common.api.offline.OfflineInterceptor
import com.talnemex.libokhttp.CacheHelper
import df.InterceptorsProvider
import ge.CurlLoggingInterceptor
import java.io.File
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient

object ApiClient {

    internal val tokenAuthenticator = TokenAuthenticator
    internal val clientAuth = ClientAuthInterceptor()
    private val breakerInterceptor = CircuitBreakerInterceptor()
    private val curlLoggerInterceptor = CurlLoggingInterceptor("cURL")

    /**
     * Has timeouts, the hostname check and cookies, but none of the auth, breaker, error or
     * offline interceptors.
     */
    val baseClient by lazy<OkHttpClient> {
        baseClientInitialisation(OkHttpClient.Builder(), TvApplication.instance).build()
    }

    /**
     * Client for events.
     */
    val eventsClient by lazy {
        createClient(
            TvApplication.instance,
            null,
            CacheHelper.subDir("events"),
            clientAuth
        )
    }

    /**
     * Client without token authentication.
     * */
    val noAuthTokenClient by lazy {
        createClient(
            TvApplication.instance, null, null, clientAuth
        )
    }

    /**
     * Client adds token.
     */
    val tokenClient by lazy {
        // TokenAuthenticator serves twice: as an interceptor on each request, and as the
        // authenticator that OkHttp calls when a response asks for credentials.
        createClient(
            TvApplication.instance,
            tokenAuthenticator,
            null,
            tokenAuthenticator, clientAuth
        )
    }

    val tokenClientWithCache by lazy {
        createClient(
            TvApplication.instance,
            tokenAuthenticator,
            CacheHelper.apiClientCacheDir(),
            tokenAuthenticator, clientAuth
        )
    }

    internal fun baseClientInitialisation(builder: OkHttpClient.Builder, context: Context): OkHttpClient.Builder {
        with(builder) {
            retryOnConnectionFailure(true)
            connectTimeout(10, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)

            // When the resource flag is set, a host passes only if it appears as a substring of
            // the configured hostname string and the platform default verifier also accepts the
            // session.
            if (context.resources.getBoolean(BoolResIds.verifyHostname)) {
                val hostname = context.getString(StringResources.hostname)
                val defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
                hostnameVerifier { s, session -> hostname.contains(s) && defaultVerifier.verify(s, session) }
            }

            // Each call makes a new CookieManager and sets it as the JVM-wide default, so the last
            // client built decides which manager java.net code uses.
            val cookieManager = CookieManager(PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL)
            CookieHandler.setDefault(cookieManager)
            cookieJar(JavaNetCookieJar(cookieManager))
            if (CurlLogEnabledPreference.value){
                addInterceptor(curlLoggerInterceptor)
            }
        }
        return builder
    }

    internal fun createClient(
        context: Context,
        authenticator: TokenAuthenticator?,
        cacheDir: File?,
        vararg interceptors: Interceptor
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
        baseClientInitialisation(builder, context)

        if (cacheDir != null) {
            builder.cache(Cache(cacheDir, CacheHelper.availableCacheSize(cacheDir)))
        }

        if (authenticator != null) builder.authenticator(authenticator)

        // OkHttp runs application interceptors in the order they were added: the cURL logger if
        // enabled, then the caller's, then the provider's, then the breaker, error and offline
        // interceptors, nearest the network.
        interceptors.forEach { builder.addInterceptor(it) }

        InterceptorsProvider.instance.interceptors().forEach {
            builder.addInterceptor(it)
        }

        builder.addInterceptor(breakerInterceptor)
        builder.addInterceptor(ThrowApiErrorInterceptor)
        builder.addInterceptor(OfflineInterceptor)
        return builder.build()
    }

    fun evictConnections() {
        // Touching tokenClient builds it if it does not exist yet, and only its idle pooled
        // connections are closed, not those of the other clients.
        tokenClient.connectionPool.evictAll()
    }
}
