/*
 * Runs a real OkHttp client against a local MockWebServer with ThrowApiErrorInterceptor as its
 * only interceptor. Each test enqueues one canned answer and then calls a path. Error answers are
 * expected to leave execute as a thrown ApiError, which callForError catches and returns for the
 * assertions. A 200 answer comes back as an ordinary response.
 */
package com.talnemex.common.api.errors

import com.talnemex.smartphone.screens.main.AWAIT_CEILING_MS
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/**
 * An error answer of the server must reach the caller as the app's ApiError, with the status, the
 * error codes and the first error's title from the body.
 */
class ThrowApiErrorInterceptorTest {
    /**
     * The server starts when the test instance is built, so server.url gives a live address inside
     * every test. JUnit builds a new instance per test, so each test has its own server and answer
     * queue.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * The read timeout is capped at AWAIT_CEILING_MS, so an answer that never arrives fails the
     * test instead of hanging it.
     */
    private val client = OkHttpClient.Builder().addInterceptor(ThrowApiErrorInterceptor)
        .readTimeout(AWAIT_CEILING_MS, TimeUnit.MILLISECONDS).build()

    @After
    fun tearDown() = server.shutdown()

    private fun call(path: String) = client.newCall(Request.Builder().url(server.url(path)).build()).execute()

    private fun callForError(path: String): ApiError {
        try {
            // On an error answer, execute is expected to throw before close is reached.
            call(path).close()
        } catch (e: ApiError) {
            return e
        }
        // fail throws by itself; the AssertionError after it only lets the compiler accept that
        // this path never returns.
        fail("ApiError expected")
        throw AssertionError()
    }

    @Test
    fun errorBodyBecomesApiError() {
        server.enqueue(
            MockResponse().setResponseCode(403).setBody(
                """{"errors":[{"id":"7d1e","object":"error","code":"restricted_by_geo","title":"Not in your country"},
                   {"id":"7d1f","object":"error","code":"service_unavailable_in_country","title":"Unavailable"}],
                   "meta":{"status":403}}"""
            )
        )
        val error = callForError("/v1/movies/one.json")
        assertEquals(403, error.status)
        // The codes are compared as a set, so their order in the body does not matter.
        assertEquals(setOf("restricted_by_geo", "service_unavailable_in_country"), error.errors)
        assertTrue(error.hasError("restricted_by_geo"))
        // messageText must match the first error's title, not the second's.
        assertEquals("Not in your country", error.messageText)
        assertEquals(server.url("/v1/movies/one.json").toString(), error.url)
    }

    @Test
    fun bodyThatIsNotJsonKeepsStatusOnly() {
        server.enqueue(MockResponse().setResponseCode(502).setBody("<html>Bad gateway</html>"))
        val error = callForError("/v1/pages.json")
        assertEquals(502, error.status)
        // An HTML body gives no parsed codes, so errors stays null rather than becoming an empty
        // set.
        assertNull(error.errors)
        assertTrue(error.isNotFoundOrServerError())
    }

    @Test
    fun successfulAnswerPassesThrough() {
        server.enqueue(MockResponse().setResponseCode(200).setBody("""{"data":{},"meta":{"status":200}}"""))
        // use closes the response after the status check.
        call("/v1/config.json").use { assertEquals(200, it.code) }
    }
}
