package com.talnemex.common.helpers.cache

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.SystemClock
import com.talnemex.utils.Log
import base.AppContextHolder
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference

/**
 * Allows to load data and keep in memory util the application is killed without storing it on the disk
 * @param maxAge - the max time in milliseconds while data is relevant
 * @param loader - the loader which loads data
 */
class LastLoadedDataCache<T : Any>(
    private val maxAge: Long?,
    private val loader: suspend () -> T
) {

    private val mutex = Mutex()

    private val timestampedValue = AtomicReference<Pair<Long, T?>>(Long.MIN_VALUE to null)

    init {
        MemoryCallbacks.register(this)
    }

    /**
     * withLock is false when the caller already holds the non-reentrant mutex; locking again would
     * suspend forever.
     */
    private suspend fun reloadInternal(withLock: Boolean): T = try {
        if (withLock) {
            mutex.withLock { loader() }
        } else {
            loader()
        }.also { put(it) }
    } catch (e: Throwable) {
        // The failure is logged and rethrown, and the cached value is left unchanged.
        Log.logThrowable(e)
        throw e
    }

    /**
     * Returns data if they are loaded and are relevant according to [maxAge], null otherwise.
     * It doesn't trigger load when data is expired or absent.
     */
    fun getIfFresh(): T? = timestampedValue.get()?.let { (timestamp, data) ->
        val age = maxAge?.takeIf { maxAge -> maxAge > 0 }
        // A non-positive maxAge means no expiry; the Long.MIN_VALUE stamp left by clear always
        // fails the positive check, so an emptied cache reads as stale. With maxAge 5000 and put
        // at 1000, data is returned while elapsed time is below 6000.
        timestamp
            .takeIf { it > 0 && (age == null || (it + age) > SystemClock.elapsedRealtime()) }
            ?.let { data }
            ?: clear().let { null }
    }

    /**
     * Returns data if they are loaded and are relevant according to [maxAge],
     * loads them using [loader] otherwise and returns them.
     * If it is called several times concurrently, [loader] is called once and the value is returned to all the calls.
     */
    suspend fun getOrReload(): T = getIfFresh() ?: mutex.withLock {
        // Checked again under the lock so callers that waited on a concurrent load reuse its
        // result instead of loading again.
        getIfFresh() ?: reloadInternal(false)
    }

    /**
     * Clears current data.
     * After calling it, the data should be reloaded using [loader] immediately or at the
     * following usage the relevant instance of data will be requested via [loader].
     */
    fun clear() {
        timestampedValue.set(Long.MIN_VALUE to null)
    }

    /**
     * Caches data
     */
    fun put(value: T) {
        // Stamped with elapsedRealtime so expiry is not affected by wall-clock changes.
        timestampedValue.set(SystemClock.elapsedRealtime() to value)
    }

    private object MemoryCallbacks : ComponentCallbacks2 {
        /**
         * Weak references let caches be garbage collected despite this process-wide registry.
         */
        private val references = mutableListOf<WeakReference<LastLoadedDataCache<*>>>()

        init {
            AppContextHolder.get().registerComponentCallbacks(this)
        }

        @Synchronized
        fun register(cache: LastLoadedDataCache<*>) {
            removeClearedReferences()
            references.add(WeakReference(cache))
        }

        @Synchronized
        override fun onLowMemory() {
            removeClearedReferences()

            references.forEach { it.get()?.clear() }
        }

        private fun removeClearedReferences() {
            references.removeAll { it.get() == null }
        }

        override fun onConfigurationChanged(newConfig: Configuration) {
            // No additional handling is needed
        }

        override fun onTrimMemory(level: Int) {
            // Background and higher trim levels drop all cached data, the same as low memory.
            if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) onLowMemory()
        }
    }
}
