package com.talnemex.common.content.pages

import com.google.gson.JsonParser
import com.talnemex.common.api.json.GSON
import com.talnemex.common.cache.ListWithTag
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.StubBackend

/**
 * The stub backend's page list as the app reads it: through PagesApiInterface with the app's Gson,
 * with the device token on every request, and with the ETag sent back as If-None-Match.
 */
class PagesApiStubBackendTest {
    private val backend = StubBackend().start()

    private val deviceToken: String = OkHttpClient().newCall(
        Request.Builder()
            .url(backend.baseUrl + "v1/devices.json")
            .post("""{"device_id":"robolectric"}""".toRequestBody("application/json".toMediaType()))
            .build()
    ).execute().use {
        JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonObject["device_token"].asString
    }

    private val api: PagesApiInterface = Retrofit.Builder()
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
        .create(PagesApiInterface::class.java)

    @After
    fun tearDown() = backend.stop()

    @Test
    fun pageListWithEtag() = runBlocking {
        val first = api.pagesWithoutSearch()
        assertEquals(200, first.code())
        val result = ListWithTag(first.body()!!, first.headers()["ETag"])
        assertEquals(listOf("page-main", "page-tv", "page-movies", "page-epg"), result.list.data.map { it.id })
        assertEquals("main_page", result.list.data.first().type)
        assertEquals(true, result.list.data.first().indexPage)
        assertEquals(4, result.list.meta.pagination.total)
        assertNotNull(result.eTag)

        // The same list again: the server answers 304 without a body.
        val unchanged = api.pagesWithoutSearch(result.eTag)
        assertEquals(304, unchanged.code())
        assertNull(unchanged.body())

        // The list with the search page has its own tag.
        val withSearch = api.pages(result.eTag)
        assertEquals(200, withSearch.code())
        assertEquals(5, withSearch.body()!!.data.size)

        // A changed catalog gives a new tag, so the old one no longer matches.
        backend.catalog.getAsJsonArray("pages").remove(2)
        val changed = api.pagesWithoutSearch(result.eTag)
        assertEquals(200, changed.code())
        assertEquals(3, changed.body()!!.data.size)

        assertEquals("TV", api.page("page-tv").data.name)
    }
}
