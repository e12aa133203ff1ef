package com.talnemex.common.api.errors

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Stops sending requests for a while after a run of server failures, so a struggling server is
 * not flooded by retries. After [failureThreshold] failures in a row (5xx answers or I/O errors)
 * the breaker opens and every request fails at once with [CircuitOpenException] for [openTimeMs];
 * then one request is let through, and its outcome closes the breaker or opens it again.
 * The state is shared by all requests that go through one instance.
 */
class CircuitBreakerInterceptor(
    private val failureThreshold: Int = 5,
    private val openTimeMs: Long = 10_000L,
    private val clock: () -> Long = System::currentTimeMillis
) : Interceptor {

    class CircuitOpenException(val retryAfterMs: Long) :
        IOException("Circuit breaker is open, retry in $retryAfterMs ms")

    private var failures = 0
    private var openedAt = 0L

    override fun intercept(chain: Interceptor.Chain): Response {
        checkClosed()
        val response = try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            // The interceptors after this one turn error answers into ApiError and cancelled
            // calls into CanceledException; only server errors and failed connections count.
            when {
                e is ApiError -> if (e.status >= 500) onFailure() else onSuccess()
                e is CanceledException || e.message == "Canceled" -> Unit
                else -> onFailure()
            }
            throw e
        }
        if (response.code >= 500) onFailure() else onSuccess()
        return response
    }

    @Synchronized
    private fun checkClosed() {
        if (failures >= failureThreshold) {
            val left = openedAt + openTimeMs - clock()
            if (left > 0) throw CircuitOpenException(left)
            // Half open: this request is the trial; one more failure opens the breaker again.
            failures = failureThreshold - 1
        }
    }

    @Synchronized
    private fun onFailure() {
        failures++
        if (failures >= failureThreshold) openedAt = clock()
    }

    @Synchronized
    private fun onSuccess() {
        failures = 0
    }
}
