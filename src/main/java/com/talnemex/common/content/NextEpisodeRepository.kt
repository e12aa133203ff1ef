/*
 * Produces, per series, a stream of the next episode id to show by reconciling an id fetched from
 * the series API with one the user saved locally. The remote id comes from a persistent cache that
 * getFlow observes. The local record lives in the database, with an in-memory map in front of it.
 * saveLastEpisode writes that record and signals changeEvent so active getFlow collectors re-read
 * it. Whichever side was recorded more recently wins, and a changed remote id is stamped with the
 * current time when it is first seen.
 */
package com.talnemex.common.content

import android.os.Parcelable
import com.talnemex.common.api.ApiSet
import com.talnemex.common.cache.CacheDbManager
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.DbCache
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.parcelize.Parcelize

object NextEpisodeRepository {
    /**
     * When the API returns no entries, the result is cached as NextEpisodeId(null), so "nothing
     * next" is still a cached answer.
     */
    private val nextEpisodeCache = DbCache(
        NextEpisodeId::class.java,
        updatePeriodMs = TimeUnit.SECONDS.toMillis(10),
        validPeriodMs = TimeUnit.DAYS.toMillis(7)
    ) { seriesId, _, _ ->
        val result = ApiSet.series.getNextEpisode(seriesId).data
            .firstOrNull()
            ?.let { NextEpisodeId(it.id) }
            ?: NextEpisodeId(null)
        DataWithTag(result, null)
    }

    /**
     * Capacity 1 with DROP_OLDEST lets tryEmit return without suspending, and several quick saves
     * collapse into one pending signal.
     */
    private val changeEvent = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Filled only on a database hit or a write, so a series with no record goes to the database on
     * every lookup.
     */
    private val localDataCache = ConcurrentHashMap<String, LocalNextEpisodeId>()

    private suspend fun getLocalData(seriesId: String): LocalNextEpisodeId? {
        localDataCache[seriesId]?.let { return it }
        DbCache.get(LocalNextEpisodeId::class.java, seriesId)?.item?.let {
            localDataCache[seriesId] = it
            return it
        }
        return null
    }

    private suspend fun putLocalData(seriesId: String, value: LocalNextEpisodeId) {
        localDataCache[seriesId] = value
        DbCache.put(value, seriesId)
    }

    /**
     * Before the cache delivers, and after an upstream error, the remote side is treated as null
     * so local data can still be shown.
     */
    fun getFlow(
        seriesId: String
    ): Flow<String?> = nextEpisodeCache.observe(seriesId)
        .map { it.nextEpisodeId }
        .onStart { emit(null) }
        .catch { emit(null) }
        .flatMapLatest { remote ->
            changeEvent
                .onStart { emit(Unit) }
                .map {
                    getLocalData(seriesId)
                }
                .distinctUntilChanged { old, new ->
                    old == new
                }
                .map { local ->
                    remote to local
                }
        }
        .flatMapLatest { (remote, local) ->
            flow {
                // Example: local "b" is saved at time 100. The remote id then turns to "c" and is
                // stamped 200, so "c" shows because 100 <= 200. A later save of "d" at 300 shows
                // "d" while the remote id stays "c".
                val (id, toStore) = when {
                    local == null -> {
                        remote to null
                    }

                    remote == null -> {
                        local.nextEpisodeId to null
                    }

                    local.nextEpisodeIdRemote != remote -> {
                        val toStore = local.copy(
                            nextEpisodeIdRemote = remote,
                            timeRemote = CacheDbManager.currentTimeMillis()
                        )
                        remote to toStore
                    }

                    else -> {
                        local.nextEpisodeId to null
                    }
                }
                emit(id)
                if (toStore != null) {
                    // A failed write is ignored because the id has already been emitted.
                    runCatching { putLocalData(seriesId, toStore) }
                }
            }
        }
        .distinctUntilChanged()

    suspend fun saveLastEpisode(
        seriesId: String,
        nextEpisodeId: String
    ) {
        val nextValue = getLocalData(seriesId)
            ?.copy(
                nextEpisodeIdLocal = nextEpisodeId,
                timeLocal = CacheDbManager.currentTimeMillis()
            )
            ?: LocalNextEpisodeId(
                nextEpisodeIdLocal = nextEpisodeId,
                timeLocal = CacheDbManager.currentTimeMillis()
            )
        putLocalData(seriesId, nextValue)
        changeEvent.tryEmit(Unit)
    }

    @Parcelize
    private data class NextEpisodeId(
        val nextEpisodeId: String?
    ) : Parcelable

    @Parcelize
    private data class LocalNextEpisodeId(
        val nextEpisodeIdLocal: String,
        val timeLocal: Long,
        val nextEpisodeIdRemote: String? = null,
        val timeRemote: Long? = null
    ) : Parcelable {
        // The remote value wins when it is at least as recent as the local one.
        val nextEpisodeId: String?
            get() = if (timeRemote != null && timeLocal <= timeRemote) {
                nextEpisodeIdRemote
            } else {
                nextEpisodeIdLocal
            }
    }
}
