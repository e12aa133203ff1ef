/*
 * Keeps an offset between the device's wall clock and NTP time so callers can read corrected time.
 * A background coroutine starts at construction, follows the configured server (falling back to
 * the default), fetches an offset at once and then hourly, and stores it in an atomic counter that
 * currentTimeMillis reads.
 */
package com.talnemex.common.helpers.time

import android.os.SystemClock
import com.talnemex.common.configs.getGlobalConfig
import ntp.NtpClient
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch

class Ntp(defaultNtpServer: String) {
    /**
     * Stays zero until the first successful sync, so corrected time equals device time until then.
     */
    private val offsetCounter = AtomicLong(0)

    init {
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            val serverFlow = getGlobalConfig().baseConfigFlow()
                .map { it?.ntpServer?.takeIf(String::isNotEmpty) ?: defaultNtpServer }
                .distinctUntilChanged()
                .filter { it.isNotEmpty() }

            // Small delay before first network call
            delay(1000L)

            serverFlow
                .flatMapLatest { server ->
                    flow {
                        // Re-sync with the server every hour
                        while (true) {
                            emit(fetchNtpOffset(server))
                            delay(3600000L)
                        }
                    }
                }
                .retry {
                    delay(60000L)
                    true
                }
                .collectLatest { offsetCounter.set(it) }
        }
    }

    // Difference between the device clock and the NTP time, the current offset if the request failed
    private fun fetchNtpOffset(server: String): Long {
        val client = NtpClient()
        return if (client.requestTime(server, 10000)) {
            val ntpTime = client.originateTime + SystemClock.elapsedRealtime() - client.returnTime
            val deviceTime = System.currentTimeMillis()
            // A positive result means the device clock runs ahead of NTP time.
            deviceTime - ntpTime
        } else {
            offsetCounter.get()
        }
    }

    /**
     * With the device reading 5000 and an offset of 1200, this returns 3800.
     */
    fun currentTimeMillis(): Long = System.currentTimeMillis() - offsetCounter.get()
    companion object
}
