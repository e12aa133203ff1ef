/*
 * Builds an OkHttpClient with ThrowApiErrorInterceptor added before OfflineInterceptor and drives
 * it into three failures: a refused connection, a call cancelled before it runs, and a 500 from a
 * MockWebServer. failureOf executes one call and returns whichever IOException escapes. Each test
 * then checks only that exception's type and, where it applies, its cause or status. Each
 * MockWebServer is shut down in a finally block, so a failed assertion still frees its port.
 */
package com.talnemex.common.api.offline

import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.errors.CanceledException
import com.talnemex.common.api.errors.ThrowApiErrorInterceptor
import com.talnemex.smartphone.screens.main.AWAIT_CEILING_MS
import java.io.IOException
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * What the offline interceptor answers: a request that can't reach the server fails with
 * OfflineError, a cancelled one with CanceledException, and an error answer of the server stays
 * an ApiError.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineInterceptorTest {

    // Interceptors in the order ApiClient adds them.
    private val client = OkHttpClient.Builder()
        .connectTimeout(AWAIT_CEILING_MS, TimeUnit.MILLISECONDS)
        .readTimeout(AWAIT_CEILING_MS, TimeUnit.MILLISECONDS)
        .addInterceptor(ThrowApiErrorInterceptor)
        .addInterceptor(OfflineInterceptor)
        .build()

    /**
     * cancel defaults to false; when it is true, the call is cancelled before execute, so it fails
     * without any answer from a server.
     */
    private fun failureOf(url: String, cancel: Boolean = false): IOException {
        val call = client.newCall(Request.Builder().url(url).build())
        if (cancel) call.cancel()
        try {
            call.execute().close()
        } catch (e: IOException) {
            return e
        }
        // fail throws by itself; the AssertionError only satisfies the compiler that no value is
        // returned here.
        fail("IOException expected")
        throw AssertionError()
    }

    @Test
    fun unreachableServerGivesOfflineError() {
        // A port nobody listens on: the connection is refused, as with no network.
        val port = ServerSocket(0).use { it.localPort }
        // The port was bound by ServerSocket(0) and then closed by use, so it is free but nothing
        // listens on it.
        val error = failureOf("http://127.0.0.1:$port/v1/pages.json")
        assertTrue("was $error", error is OfflineError)
        // The underlying connection failure is kept as the cause.
        assertTrue(error.cause is IOException)
    }

    @Test
    fun cancelledCallGivesCanceledException() {
        val server = MockWebServer().apply { start() }
        try {
            // The server is running, so the exception can only come from the cancellation, not
            // from a refused connection.
            val error = failureOf(server.url("/v1/pages.json").toString(), cancel = true)
            assertTrue("was $error", error is CanceledException)
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun serverErrorStaysApiError() {
        val server = MockWebServer().apply { start() }
        try {
            server.enqueue(MockResponse().setResponseCode(500).setBody("""{"errors":[],"meta":{"status":500}}"""))
            val error = failureOf(server.url("/v1/pages.json").toString())
            // Although OfflineInterceptor is in the chain, a 500 answer still reaches the caller
            // as ApiError, carrying the body's status.
            assertTrue("was $error", error is ApiError)
            assertEquals(500, (error as ApiError).status)
        } finally {
            server.shutdown()
        }
    }
}
