/*
 * Caches whether the service is available once a check call succeeds. A background collector on
 * the connection state flow clears the cache on every emission, so the next check asks the server
 * again.
 */
package com.talnemex.common.api

import com.talnemex.connectivity.ConnectionManager
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AvailabilityManager {
    private var available : Boolean? = null

    init {
        GlobalScope.launch(Dispatchers.Default) {
            ConnectionManager.stateFlow.collect {
                available = null
            }
        }
    }

    suspend fun check(): Boolean {
        return try {
            available ?: Api().checkForAvailability().data.available.also {
                TvLog.debugTagged(Log.callerTag(), "checkForAvailability() available=$it")
                available = it
            }
        } catch (e: Throwable) {
            // On any failure the service is treated as available
            true
        }
    }
}
