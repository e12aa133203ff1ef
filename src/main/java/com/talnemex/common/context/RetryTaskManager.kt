/*
 * Runs a suspending task and retries until it succeeds, exposing the latest failure and whether a
 * manual retry can be requested. After a first failure, run either waits for connectivity and
 * retries hourly without showing anything, or suspends until retry() emits on the trigger. UI code
 * learns that a retry() call would be picked up through observeRetryAvailable. lastError records
 * failures and is cleared once run returns a result.
 */
package com.talnemex.common.context

import com.talnemex.common.utils.FlowUtils
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object RetryTaskManager {

    /**
     * Pause between silent attempts: one hour.
     */
    private val retryDelayMillis = TimeUnit.HOURS.toMillis(1)

    private val retryTrigger = FlowUtils.eventFlow<Unit>()

    // A retry is available while someone is waiting for the retry trigger
    private val retryAvailable = retryTrigger.subscriptionCount.map { it > 0 }.distinctUntilChanged()

    private val lastError = MutableStateFlow<Throwable?>(null)

    fun observeErrors(): StateFlow<Throwable?> = lastError.asStateFlow()

    fun observeRetryAvailable(): Flow<Boolean> = retryAvailable

    fun retry() {
        retryTrigger.tryEmit(Unit)
    }

    /**
     * lastError is cleared only after a result; if block never succeeds, this call never returns.
     */
    suspend fun <R> run(showRetryButton: Boolean, block: suspend () -> R): R {
        return runInternal(showRetryButton, block).also {
            lastError.value = null
        }
    }

    private suspend fun <R> runInternal(showRetryButton: Boolean, block: suspend () -> R): R {
        try {
            return block()
        } catch (t: Throwable) {
            Log.logError(t) { "main task failed: $t" }
            lastError.value = t
            if (!showRetryButton) {
                if (TvLog.isLoggingEnabled()) {
                    TvLog.debugTagged(Log.callerTag(), "silent retry")
                }
                // On the silent path, only the first failure is logged and stored; later ones are
                // swallowed.
                ConnectionManager.waitUntilOnline()
                while (true) {
                    try {
                        return block()
                    } catch (t1: Throwable) {
                        // Each failed silent attempt waits an hour and then for connectivity
                        // before trying again.
                        delay(retryDelayMillis)
                        ConnectionManager.waitUntilOnline()
                    }
                }
            } else {
                // Collecting the trigger here makes retryAvailable true until an emission arrives.
                retryTrigger.first()
                while (true) {
                    try {
                        return block()
                    } catch (t1: Throwable) {
                        Log.logError(t1) { "main task failed(withRetryButton): $t1" }
                        lastError.value = t1
                        // Each manual failure is logged and stored, then the loop waits for the
                        // next retry() call.
                        retryTrigger.first()
                    }
                }
            }
        }
    }
}
