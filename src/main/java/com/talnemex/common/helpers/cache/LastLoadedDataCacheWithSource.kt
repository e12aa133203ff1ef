package com.talnemex.common.helpers.cache

import com.talnemex.common.utils.FlowUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Allows to load data and keep in memory util the application is killed without storing it on the disk
 * @param maxAge - the max time in milliseconds while data is relevant
 * @param load - the loader which loads data
 */
class LastLoadedDataCacheWithSource<T : Any>(maxAge: Long? = null, load: suspend () -> T) {
    private val changes = FlowUtils.createFlow<ChangeSource>()
    private val cache = LastLoadedDataCache(maxAge) {
        // Loading runs in the cache's own scope context, so it is not tied to the caller's
        // context.
        withContext(scope.coroutineContext) { load() }.also {
            // Emitted only after a successful load; a failed load emits nothing.
            changes.emit(ChangeSource.Remote)
        }
    }
    /**
     * This is declared after cache, but it is read only when the loader runs, after construction
     * has finished.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * Flow of change sources:
     *      [ChangeSource.Local] when data is set locally
     *      [ChangeSource.Remote] when data is loaded
     */
    fun getChanges(): MutableSharedFlow<ChangeSource> = changes

    /**
     * Returns data if they are loaded and are relevant according to [cache parameters][cache],
     * null otherwise.
     * It doesn't trigger load when data is expired or absent.
     */
    fun getValue() = cache.getIfFresh()

    /**
     * Returns data if they are loaded and are relevant according to [cache parameters][cache],
     * loads them using [cache] otherwise and returns them.
     * If it is called several times concurrently, [load] is called once and the value is returned to all the calls.
     */
    suspend fun getOrLoad() = cache.getOrReload()

    /**
     * Clears current data.
     * After calling it, the data should be reloaded using [load] or at the
     * following usage the relevant instance of data will be requested via [load].
     */
    fun clear() {
        cache.clear()
    }

    /**
     * Caches data
     */
    fun setValue(value: T) {
        cache.put(value)
        // Emitted in a coroutine so setValue does not suspend; observers may receive Local after
        // later reads of the value.
        scope.launch { changes.emit(ChangeSource.Local) }
    }
}
