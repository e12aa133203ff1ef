/*
 * Keeps the latest result of a suspending request per id in memory, stamped with SystemClock
 * elapsed time, and serves it as a Flow that emits the cached value and then a reloaded one.
 * maxAgeMs decides whether a cached value may be shown, and updatePeriodMs decides whether it is
 * reloaded. Concurrent reloads for one id share one Deferred in loadTasks.
 */
package com.talnemex.common.cache

import android.os.SystemClock
import com.talnemex.utils.Log
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MemoryCache<I : Any, T>(
    private val updatePeriodMs: Long = 60_000,
    private val maxAgeMs: Long = updatePeriodMs,
    private val request: suspend (id: I) -> T
) {
    /**
     * Guards loadTasks, a plain HashMap; items is concurrent and read without the lock.
     */
    private val mutex = Mutex()
    /**
     * SupervisorJob keeps one failed load from cancelling the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val loadTasks = HashMap<I, Deferred<Boolean>>()
    private val items = ConcurrentHashMap<I, Item<T>>()


    suspend fun clear() {
        mutex.withLock {
            loadTasks.values.forEach { it.cancel() }
            loadTasks.clear()
            items.clear()
        }
    }

    /**
     * Falls back to the first value of watch, which loads the item and throws if the request
     * fails.
     */
    suspend fun get(id: I): T =
        getEntry(id, ::checkValid)?.item ?: watch(id).first()

    fun getEntry(id: I, isValidChecker: ((CachedItem<T>, Long) -> Boolean)? = null): CachedItem<T>? {
        val item = items[id]
        val cacheItem = item?.let {
            CachedItem(
                item.item,
                null,
                item.timeMs,
                SystemClock.elapsedRealtime() - item.timeMs
            )
        }
        return cacheItem?.takeIf { isValidChecker == null || isValidChecker(it, maxAgeMs) }
    }

    private fun checkValid(item: CachedItem<T>, timeMs: Long): Boolean {
        // A limit of -1 or below means entries never expire; with limit 60000, an entry 59999 ms
        // old is valid and one 60000 ms old is not.
        return item.livePeriodMs < timeMs || timeMs <= -1
    }

    private fun putItem(item: T, id: I) {
        items[id] = Item(item, SystemClock.elapsedRealtime())
    }

    fun getFlow(id: I, updatePeriodMs: Long, isValidChecker: (CachedItem<T>, Long)->Boolean): Flow<T> = flow {
        val valid = getEntry(id, isValidChecker)
        if (valid != null) {
            emit(valid.item)
            // Example: maxAgeMs 300000, updatePeriodMs 60000, entry 90000 ms old: it is emitted,
            // then reloaded.
            if (valid.livePeriodMs < updatePeriodMs) return@flow
        }

        try {
            // reuse a load that is still running for this id, otherwise start a new one
            mutex.withLock {
                // A finished Deferred is inactive, so a new request starts; the lock is released
                // before await.
                loadTasks[id]?.takeIf { it.isActive } ?: scope.async {
                    val newItem = request(id)
                    putItem(newItem, id)
                    true
                }.also { loadTasks[id] = it }
            }.await()
        } catch (ce: CancellationException) {
            // Cancellation, including clear() cancelling the shared load, is rethrown, not logged.
            throw ce
        } catch (t: Throwable) {
            Log.logError(t) { "[cache] error $t" }
            // Once a value was emitted, the error is swallowed and the stale value stands.
            if (valid == null) throw t
        }
        // Emits only a value that differs by equals from the one already emitted.
        getEntry(id)?.item?.takeIf { it != valid?.item }?.also { emit(it) }
    }

    fun watch(id: I, isValidChecker: (CachedItem<T>, Long)->Boolean = ::checkValid): Flow<T> = getFlow(id, updatePeriodMs, isValidChecker)

    data class Item<T>(
        val item: T,
        val timeMs: Long
    )
}
