package com.talnemex.common.cache

import android.os.Parcelable
import com.talnemex.common.configs.FileCacheUtils
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException

class DbCache<T : Parcelable>(
    val clazz: Class<T>,
    val updatePeriodMs: Long = 1.minutes.inWholeMilliseconds,
    val validPeriodMs: Long = updatePeriodMs,
    val request: (suspend (id: String, timeMs: Long?, eTag: String?) -> DataWithTag<T>)? = null
) {
    companion object {
        private val HTTP_DATE_FORMAT = SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm:ss",
            Locale.US
        ).apply {
            // Pinned to GMT so the pattern, which has no zone field, still formats and parses HTTP
            // dates; Locale.US keeps day and month names in English.
            timeZone = TimeZone.getTimeZone("GMT-0:00")
        }

        /**
         * Returns the same shared instance on every access.
         */
        val dateFormat: SimpleDateFormat
            get() = HTTP_DATE_FORMAT

        suspend fun <T : Parcelable> clear(clazz: Class<T>) {
            CacheDbManager.instance.clearTable(clazz)
        }

        /**
         * Gets cached item by [id].
         *
         * @param [T] Type of the cached object. Should be parcelable.
         * @param [clazz] The class of the cached object.
         * @param [id] The unique id of the cached object.
         * @param [validPeriodMs] The period in milliseconds that the cached item is checked against;
         * null is returned when the check fails.
         * @param [profileId] The id of the authenticated user, can be empty for unauthorized user
         */
        suspend fun <T : Parcelable> get(
            clazz: Class<T>,
            id: String,
            validPeriodMs: Long = -1,
            profileId: String = ""
        ): CachedItem<T>? = readCached(clazz, "$id$profileId")?.takeIf {
            it.isExpired(validPeriodMs)
        }

        /**
         * Checks the item has cached by [id].
         * @param [clazz] The class of the cached object.
         * @param [id] The unique id of the cached object.
         * @param [validPeriodMs] The period in milliseconds. If the item was saved to cache
         * `validPeriodMs` or more earlier then false value will be returned. By default no period is used.
         * @param [profileId] The id of the authenticated user, can be empty for unauthorized user
         */
        suspend fun <T : Parcelable> has(
            clazz: Class<T>,
            id: String,
            validPeriodMs: Long = -1,
            profileId: String = ""
        ): Boolean = CacheDbManager.instance.safeCall {
            val item = getDao().getEntity("$id$profileId", clazz.simpleName)
            // A negative validPeriodMs skips the age check, so only presence counts. Example:
            // saved 90_000 ms ago with validPeriodMs 60_000 gives false. A failed safeCall also
            // gives false.
            item != null && !(currentTimeMillis() - item.timeMs >= validPeriodMs && validPeriodMs > -1)
        } ?: false

        /**
         * Puts item to cache.
         * @param [item] An item that need to be cached
         * @param [id] The unique id of the cached object.
         * @param [tag] The identifier of the item as http tag, need to check if still relevant or not
         * @param [profileId] The unique id of the authenticated user.
         */
        suspend fun <T : Parcelable> put(
            item: T,
            id: String,
            profileId: String = "",
            tag: String? = null
        ) {
            val cacheManager = CacheDbManager.instance
            // The cache key is id followed by profileId, e.g. "42" and "p7" give "42p7"; an empty
            // profileId leaves the key as id.
            val finalId = "$id$profileId"
            val current = cacheManager.currentTimeMillis()
            cacheManager.put(finalId, item, current, tag)
        }

        /**
         * Returns flow of the item for specified [id]: the cached value is emitted first, then the item is
         * requested from server and emitted again if it has been changed.
         * @param [clazz] The class of the cached object.
         * @param [updatePeriodMs] The period in milliseconds. If the cached item is younger than `updatePeriodMs`,
         * no request is executed (with [isPeriodicUpdate] the request waits until the period ends).
         * @param [validPeriodMs] The period in milliseconds that the cached item is checked against
         * before it is emitted.
         * @param [profileId] The id of currently authenticated user.
         * @param [isPeriodicUpdate] If true, request will be repeated with period [updatePeriodMs]
         * @param [request] The suspendable function that will receive items from server. Returns response as [DataWithTag]
         */
        fun <T : Parcelable> getFlow(
            clazz: Class<T>,
            id: String,
            updatePeriodMs: Long,
            validPeriodMs: Long,
            profileId: String = "",
            isPeriodicUpdate: Boolean = false,
            request: suspend (id: String, timeMs: Long?, eTag: String?) -> DataWithTag<T>
        ): Flow<T> = flow {
            val finalId = "$id$profileId"
            var cached = readCached(clazz = clazz, finalId)
            if (cached != null && cached.isExpired(validPeriodMs)) {
                emit(cached.item)
                // Nothing to request while the cached item is younger than the update period
                if (cached.livePeriodMs < updatePeriodMs) {
                    // The periodic mode waits out the rest of the period. Example: cached 20_000
                    // ms ago with updatePeriodMs 60_000 waits 40_000 ms before the first request.
                    if (!isPeriodicUpdate) return@flow else delay(updatePeriodMs - cached.livePeriodMs)
                }
                // In one-shot mode the request starts 500 ms after the cached value is emitted.
                if (!isPeriodicUpdate) delay(500)
            }
            do {
                val cacheManager = CacheDbManager.instance
                val current = cacheManager.currentTimeMillis()
                try {
                    val (newItem, tag) = request(id, cached?.timeMs, cached?.eTag)
                    // An unchanged item only refreshes time and tag, so collectors never get the
                    // same value twice.
                    if (newItem == cached?.item) {
                        cacheManager.updateTimeAndTag(finalId, clazz.simpleName, current, tag)
                    } else {
                        cacheManager.put(finalId, newItem, current, tag)
                        emit(newItem)
                    }
                    cached = CachedItem(
                        item = newItem,
                        eTag = tag,
                        timeMs = current,
                        livePeriodMs = 0L
                    )
                } catch (cancel: CancellationException) {
                    throw cancel
                } catch (exception: HttpException) {
                    // 304 Not Modified means the stored copy is current, so only its timestamp is
                    // renewed, restarting its age.
                    if (exception.code() == 304) {
                        if (TvLog.hasLogSinks()) TvLog.debug(Log.tag, "[cache] ${clazz.simpleName}:$id is not modified")
                        cacheManager.updateTime(finalId, clazz.simpleName, current)
                    } else if (cached == null) {
                        throw exception
                    }
                } catch (exception: Throwable) {
                    Log.logError(exception) { "[cache] ${clazz.simpleName} error $exception" }
                    if (cached == null) {
                        throw exception
                    }
                }
                // The periodic loop has no exit of its own; it ends when the collector cancels or
                // an error is thrown.
                if (isPeriodicUpdate) {
                    delay(updatePeriodMs)
                }
            } while (isPeriodicUpdate)
        }

        private suspend fun <T : Parcelable> readCached(clazz: Class<T>, id: String): CachedItem<T>? {
            val cacheManager = CacheDbManager.instance
            return cacheManager.safeCall {
                val entity = getDao().getEntity(id, clazz.simpleName) ?: return@safeCall null

                // Age of the entry, e.g. saved at 1_000 and read at 61_000 gives 60_000 ms.
                val livePeriodMs = cacheManager.currentTimeMillis() - entity.timeMs
                (FileCacheUtils.fromBytes(entity.item, clazz)
                    ?: return@safeCall null).let { item ->
                    CachedItem(
                        item = item,
                        eTag = entity.tag,
                        timeMs = entity.timeMs,
                        livePeriodMs = livePeriodMs
                    )
                }
            }
        }
    }

    /**
     * SupervisorJob keeps one failed reload from cancelling the scope and the other reloads.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val mutex = Mutex()
    /**
     * Guarded by mutex; at most one live reload per id.
     */
    private val reloadJobs = HashMap<String, Deferred<Boolean>>()

    suspend fun clear() {
        mutex.withLock {
            // Cancelled and dropped under the lock, so a later reloadAsync starts a new job
            // instead of reusing one of these.
            reloadJobs.values.forEach { it.cancel() }
            reloadJobs.clear()
        }
        CacheDbManager.instance.clearTable(clazz)
    }

    suspend fun reloadAsync(
        id: String,
        cachedItem: CachedItem<T>?,
        request: suspend ((id: String, timeMs: Long?, eTag: String?) -> DataWithTag<T>)
    ): Deferred<Boolean> = mutex.withLock {
        // An active job for the same id is shared, and this caller's cachedItem is then ignored.
        // Finished or cancelled jobs are replaced.
        reloadJobs[id]?.takeIf { it.isActive } ?: scope.async {
            val cacheManager = CacheDbManager.instance
            val current = cacheManager.currentTimeMillis()

            try {
                val (received, tag) = request(id, cachedItem?.timeMs, cachedItem?.eTag)
                if (received == cachedItem?.item) {
                    cacheManager.updateTimeAndTag(id, clazz.simpleName, current, tag)
                } else {
                    cacheManager.put(id, received, current, tag)
                }

            } catch (exception: HttpException) {
                if (exception.code() == 304) {
                    if (TvLog.hasLogSinks()) TvLog.debug(Log.tag, "[cache] ${clazz.simpleName}:$id is not modified")
                    cacheManager.updateTime(id, clazz.simpleName, current)
                } else {
                    throw exception
                }
            }
            // True on success, including a 304.
            true
        }.also {
            reloadJobs[id] = it
        }
    }

    fun observe(id: String): Flow<T> {
        return getSharedFlow(
            id = id,
            updatePeriodMs = updatePeriodMs,
            validPeriodMs = validPeriodMs,
            request = request
        )
    }

    fun getSharedFlow(
        id: String,
        updatePeriodMs: Long,
        validPeriodMs: Long = -1,
        request: (suspend (id: String, timeMs: Long?, eTag: String?) -> DataWithTag<T>)? = this.request
    ): Flow<T> = flow {
        // A validPeriodMs of 0 skips the cache read, so every collection requests.
        val initialItem = if (validPeriodMs != 0L) readCached(clazz = clazz, id) else null
        if (initialItem != null && initialItem.isExpired(validPeriodMs)) {
            emit(initialItem.item)
            // Nothing to request while the cached item is younger than the update period
            if (initialItem.livePeriodMs < updatePeriodMs) return@flow
        }
        // A request is required whenever the cache did not end the flow above.
        val reload = reloadAsync(id, initialItem, request!!)
        try {
            reload.await()
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (exception: Throwable) {
            Log.logError(exception) { "[cache] ${clazz.simpleName} error $exception" }
            // Throw exception only if initialValue is missed
            if (initialItem == null) {
                throw exception
            }
        }
        // Re-read from the database because a shared job only reports a Boolean, not the item it
        // stored.
        val current = readCached(clazz, id)?.item
        if (current != null && current != initialItem?.item) {
            emit(current)
        }
    }
}
