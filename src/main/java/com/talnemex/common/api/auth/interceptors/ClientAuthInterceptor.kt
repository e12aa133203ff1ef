/*
 * OkHttp interceptor that appends client_id, client_version, locale and timezone query parameters
 * to the URL of every request passing through it. The four values live in the companion object, so
 * they are computed once, on first use of the class. A later change to the device locale or
 * timezone is not seen until the process restarts.
 */
package com.talnemex.common.api.auth.interceptors

import extensions.toLocaleCode
import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.api.auth.device.DeviceInfo
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale
import java.util.TimeZone

class ClientAuthInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
                chain.request().newBuilder()
                        .url(
                                chain.request()
                                        .url
                                        .newBuilder()
                                        .addQueryParameter("client_id", clientId)
                                        .addQueryParameter("client_version", clientVersion)
                                        .addQueryParameter("locale", locale)
                                        .addQueryParameter("timezone", timezone)
                                        .build())
                        .build()
        )
    }

    companion object {
        /**
         * Reads from TvApplication.instance during class initialization, so the application
         * instance must exist before the first request goes through this interceptor.
         */
        private val clientId: String = TvApplication.instance.getString(StringResources.client_id)
        private val clientVersion: String = DeviceInfo.clientVersion
        // Raw UTC offset in seconds
        private val timezone: String = (TimeZone.getDefault().rawOffset / 1000).toString()
        private val locale: String = Locale.getDefault().toLocaleCode()
    }
}
