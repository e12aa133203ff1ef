/*
 * Keeps a per-content cache of watch percentages, loaded in batches from the user repository and
 * valid for ten minutes, and serves them as one-shot maps or as flows. A background collector
 * wipes the cache on profile changes and watch-progress events, then signals onCacheInvalidated,
 * which observeProgresses turns into a new load. Lookups prefer a fresh cached percent and
 * otherwise fall back to the player position repository. Next-episode lookup is separate and reads
 * the series flow.
 */
package com.talnemex.common.content.watchprogress

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.PlayerPositionRepository
import com.talnemex.common.utils.FlowUtils
import com.talnemex.utils.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import toothpick.InjectConstructor

@InjectConstructor
class WatchProgressRepository {

    private val updateCacheIntervalMs = TimeUnit.MINUTES.toMillis(10)

    internal val onCacheInvalidated = FlowUtils.createSharedFlow<Unit>()

    private data class Entry(
        val progressId: String,
        val percentsWatched: Int?,
        val expiresAtTimestamp: Long
    ) {
        // Returns null when no percent was stored or the entry has expired; an entry expiring at
        // 1,000 checked at now=1,000 already counts as stale.
        fun percentsIfFresh(now: Long) = percentsWatched?.takeIf { expiresAtTimestamp > now }
    }

    private val cache = ConcurrentHashMap<String, Entry>()

    init {
        CoroutineScope(Dispatchers.IO).launch {
            merge(
                UserInfo.profileChangedEvent,
                WatchProgressChangedEvent.flow.flatMapLatest {
                    flow {
                        emit(Unit)
                        // Invalidate once more after a delay
                        delay(TimeUnit.SECONDS.toMillis(10))
                        emit(Unit)
                    }
                }
            ).collectLatest {
                // Clearing everything makes the next getOrLoadProgresses call request every id
                // again.
                cache.clear()
                onCacheInvalidated.tryEmit(Unit)
            }
        }
    }

    /**
     * Ids with neither a fresh cached percent nor a player position are left out of the map.
     */
    private suspend fun getCachedProgresses(contentIds: List<String>) =
        contentIds.mapNotNull { contentId ->
            val progress = cache[contentId]?.percentsIfFresh(System.currentTimeMillis())

            if (progress != null) {
                contentId to progress
            } else {
                PlayerPositionRepository.getProgressPercent(contentId)
                    ?.let { contentId to it }
            }
        }.toMap()

    internal suspend fun getOrLoadProgresses(contentIds: List<String>): Map<String, Int> {
        if (!UserInfo.isAuthorized() || contentIds.isEmpty()) return emptyMap()

        val idsToLoad = contentIds.filter { !cache.containsKey(it) }
        Log.debug { "getOrLoadProgresses() contentIds.size=${contentIds.size}" }
        if (idsToLoad.isEmpty()) {
            Log.debug { "getOrLoadProgresses() return cached values" }
            return getCachedProgresses(contentIds)
        }

        Log.debug { "getOrLoadProgresses() start request idsToLoad.size=${idsToLoad.size}" }
        // A failed request counts as an empty result, so every requested id gets an empty entry
        // and is not requested again until the cache is cleared.
        val loaded =
            runCatching { RepositoryHolder.userRepository.watchProgresses(idsToLoad) }
                .getOrDefault(emptyList())
                .associate { it.resource.id to (it.id to if (it.completed) 100 else it.percents) }

        val timeToExpire = System.currentTimeMillis() + updateCacheIntervalMs
        val cacheAdditions = idsToLoad
            .map {
                val dbPair = loaded[it]
                it to if (dbPair == null) {
                    // Even if progress doesn't found - add it to the cache to avoid requests to server each time
                    Entry(EMPTY_PROGRESS_ID, null, timeToExpire)
                } else {
                    Entry(
                        dbPair.first,
                        dbPair.second.takeIf { percents -> percents > 0 },
                        timeToExpire
                    )
                }
            }
        Log.debug { "getOrLoadProgresses() putting to cache ${cacheAdditions.size} items" }
        cache.putAll(cacheAdditions)

        return getCachedProgresses(contentIds)
    }

    /**
     * The episode to watch after [episodeId], as a card: the series' next episode when it is
     * another one, else the episode following it in season order. Nothing after the last episode.
     */
    fun getNextToWatch(episodeId: String): Flow<CardItem> =
        RepositoryHolder.seriesRepository.getFlow(ContentIdentity.episode(episodeId), willWatch = true)
            .mapNotNull { series ->
                val episodes = series.episodes
                val index = episodes.indexOfFirst { it.id == episodeId }
                // A nextEpisodeId equal to episodeId is ignored and the entry after episodeId in
                // list order is used instead; an unknown episodeId (index -1) yields nothing.
                val next = episodes.firstOrNull { it.id == series.nextEpisodeId && it.id != episodeId }
                    ?: if (index >= 0) episodes.getOrNull(index + 1) else null
                next?.cardItem
            }
            .distinctUntilChanged()

    fun observeProgresses(contentIds: List<String>): Flow<Map<String, Int>> {
        // The onStart blocks run outermost first. The first emission is the cached map with no
        // request. The inner onStart's Unit then triggers a load, and every invalidation loads
        // again. Equal consecutive maps are dropped.
        return onCacheInvalidated
            .onStart { emit(Unit) }
            .map { getOrLoadProgresses(contentIds) }
            .onStart { emit(getCachedProgresses(contentIds)) }
            .distinctUntilChanged()
    }

    companion object {
        private const val EMPTY_PROGRESS_ID = "empty_progress"
    }
}
