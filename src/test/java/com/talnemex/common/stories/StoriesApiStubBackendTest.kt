package com.talnemex.common.stories

import com.google.gson.JsonParser
import com.talnemex.common.api.json.GSON
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.StubBackend

/**
 * The stub backend's stories as StoriesRepository asks for them: one story per event type.
 */
class StoriesApiStubBackendTest {
    private val backend = StubBackend().start()

    private val deviceToken: String = OkHttpClient().newCall(
        Request.Builder()
            .url(backend.baseUrl + "v1/devices.json")
            .post("""{"device_id":"robolectric"}""".toRequestBody("application/json".toMediaType()))
            .build()
    ).execute().use {
        JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonObject["device_token"].asString
    }

    private val api: StoriesApiInterface = Retrofit.Builder()
        .baseUrl(backend.baseUrl)
        .client(
            OkHttpClient.Builder()
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder().header("Device-Token", deviceToken).build())
                }
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(StoriesApiInterface::class.java)

    @After
    fun tearDown() = backend.stop()

    @Test
    fun storiesByEventType() = runBlocking {
        val firstLaunch = api.get(StoryType.FIRST_LAUNCH.key)
        assertEquals(listOf("welcome"), firstLaunch.data.map { it.slug })
        assertEquals("background_9_20", firstLaunch.data.single().story_items.single().images.first().type)
        assertEquals(1, firstLaunch.meta.pagination.limit)

        assertEquals(listOf("whats-new"), api.get(StoryType.APP_UPDATE.key).data.map { it.slug })
        assertEquals(emptyList<String>(), api.get(StoryType.REGULAR_LAUNCH.key).data.map { it.slug })
    }
}
