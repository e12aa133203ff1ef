package stubs.backend

import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class StubBackendTest {
    private val backend = StubBackend().start()
    private val client = OkHttpClient()

    @After
    fun tearDown() = backend.stop()

    private fun register(): String {
        val request = Request.Builder()
            .url(backend.baseUrl + "v1/devices.json")
            .post("""{"device_id":"test-device"}""".toRequestBody("application/json".toMediaType()))
            .build()
        return client.newCall(request).execute().use {
            assertEquals(201, it.code)
            JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonObject["device_token"].asString
        }
    }

    private fun get(path: String, token: String?, etag: String? = null) = client.newCall(
        Request.Builder().url(backend.baseUrl + path).apply {
            token?.let { header("Device-Token", it) }
            etag?.let { header("If-None-Match", it) }
        }.build()
    ).execute()

    @Test
    fun pagesNeedTokenAndAnswerEtag() {
        get("v4/pages.json", null).use { assertEquals(401, it.code) }
        val token = register()
        val path = "v4/pages.json?sort=relevance&filter%5Btype_in%5D=main_page,content_page,epg_page&client_id=x"
        val etag = get(path, token).use {
            assertEquals(200, it.code)
            val body = JsonParser.parseString(it.body!!.string()).asJsonObject
            assertEquals(4, body["data"].asJsonArray.size())
            assertEquals(4, body["meta"].asJsonObject["pagination"].asJsonObject["total"].asInt)
            it.header("ETag")
        }
        assertNotNull(etag)
        get(path, token, etag).use { assertEquals(304, it.code) }
        backend.catalog.getAsJsonArray("pages").remove(1)
        get(path, token, etag).use { assertEquals(200, it.code) }
    }

    @Test
    fun layoutConfigsArePaged() {
        val token = register()
        get("v1/screen_card_configs?page[offset]=1&page[limit]=1", token).use {
            val pagination = JsonParser.parseString(it.body!!.string()).asJsonObject["meta"].asJsonObject["pagination"].asJsonObject
            assertEquals(1, pagination["count"].asInt)
            assertEquals(3, pagination["total"].asInt)
        }
        get("v1/client_configs/missing", token).use { assertEquals(404, it.code) }
    }
}
