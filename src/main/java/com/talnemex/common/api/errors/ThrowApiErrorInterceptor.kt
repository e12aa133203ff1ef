/*
 * Turns every HTTP response with status 400 or above into a thrown ApiError built from the JSON
 * error body, so callers only ever receive responses below 400.
 */
package com.talnemex.common.api.errors

import com.google.gson.Gson
import com.talnemex.common.api.json.GSON
import com.talnemex.common.api.response.BaseServerResponse
import okhttp3.Interceptor
import okhttp3.Response

object ThrowApiErrorInterceptor : Interceptor {
    private val gson: Gson = GSON

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code >= 400)
            throw parse(response)
        return response
    }

    fun parse(response: Response): ApiError {
        // A missing body, or any failure while reading or parsing it, yields null, so the ApiError
        // keeps the status and URL but has no error ids, popup or message.
        val errorBody: BaseServerResponse? = runCatching {
            response.body?.charStream()?.use { gson.fromJson(it, BaseServerResponse::class.java) }
        }.getOrNull()

        return ApiError(
            origin = null,
            status = response.code,
            errors = errorBody?.errorsSet,
            popup = errorBody?.meta?.popup,
            messageText = errorBody?.errors?.firstOrNull()?.title,
            url = response.request.url.toString()
        )
    }
}
