/*
 * Builds a Retrofit implementation of interface T for a base URL, reusing the given OkHttp client
 * and decoding bodies with the shared GSON instance.
 */
package com.talnemex.common.api.retrofit

import com.talnemex.common.api.json.GSON
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal inline fun <reified T> createCoroutineApi(serverUrl: String, client: OkHttpClient): T {
    val retrofit = Retrofit.Builder()
        .baseUrl(serverUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()

    // The reified T gives the interface class that Retrofit implements.
    return retrofit.create(T::class.java)
}
