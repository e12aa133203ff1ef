/*
 * Wraps each OkHttp call, logging any failure with the request URL and sorting it: a plain
 * IOException refreshes ConnectionManager and becomes OfflineError, one whose message is exactly
 * "Canceled" becomes CanceledException, and all other throwables are rethrown as is.
 */
package com.talnemex.common.api.offline

import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.errors.CanceledException
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import java.io.IOException
import java.io.InterruptedIOException
import okhttp3.Interceptor
import okhttp3.Response

object OfflineInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            return chain.proceed(chain.request())
        } catch (e: InterruptedIOException) {
            // SocketTimeoutException extends InterruptedIOException, so timeouts land here and are
            // never turned into OfflineError.
            Log.logError(e) { "InterruptedIOException in ${chain.request().url}" }
            throw e
        } catch (e: ApiError) {
            Log.logError(e) { "ApiError(${e.status}) in ${chain.request().url}" }
            throw e
        } catch (e: IOException) {
            if (e.message != "Canceled") {
                Log.logError(e) { "IOException in ${chain.request().url}" }
                ConnectionManager.refresh()
                throw OfflineError(e)
            } else {
                val log = Log
                // Cancellation is logged only at verbose level and only when TvLog is enabled.
                if (TvLog.isEnabled()) {
                    TvLog.verbose(log.tag, "IOException($e) in ${chain.request().url}")
                }
                throw CanceledException()
            }
        } catch (e: Throwable) {
            Log.logError(e) { "Exception in ${chain.request().url}" }
            throw e
        }
    }
}
