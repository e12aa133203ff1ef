/*
 * Builds a live stream of series details by merging cached series metadata, per-season episode
 * lists fetched page by page from the API, the next episode to watch and the cast members. Entry
 * by series id and entry by episode id both end in seriesFlow. seriesFlow observes the series
 * cache, pushes its seasons into a state flow, and subscribes to one episode cache per season. The
 * results are joined into one SeriesDetailsItem. Partial states are held back until every season
 * has episodes or some season has no cached list. One-shot lookups over the same caches are also
 * provided.
 */
package com.talnemex.common.content.series

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.ApiSet
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.DbCache
import com.talnemex.common.cache.EpisodeEntity
import com.talnemex.common.cache.EpisodesDbManager
import com.talnemex.common.cache.formatDate
import com.talnemex.common.cache.toListItemsResult
import com.talnemex.common.cache.toOneItemResult
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.NextEpisodeRepository
import com.talnemex.common.content.series.dtos.EpisodeDto
import com.talnemex.common.content.series.items.EpisodeInSeriesItem
import com.talnemex.common.content.series.items.SeasonItem
import com.talnemex.common.content.series.items.SeriesDetailsItem
import com.talnemex.common.content.series.items.isEpisodesLoaded
import com.talnemex.kotlin.extensions.coroutine.asFlow
import com.talnemex.utils.TvLog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

object SeriesRepository {
    /**
     * The type passed to DbCache for a season's episodes. In the parcel it is laid out as a count
     * followed by each episode.
     */
    data class EpisodesList(val list: List<EpisodeDto>) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The count must come first so createFromParcel knows how many entries to read back.
            out.writeInt(list.size)
            list.forEach {
                out.writeParcelable(it, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EpisodesList> = object : Parcelable.Creator<EpisodesList> {
                override fun createFromParcel(parcel: Parcel): EpisodesList {
                    val size = parcel.readInt()
                    return EpisodesList(
                        ArrayList<EpisodeDto>(size).apply {
                            repeat(size) {
                                // Entries are read in the order and number they were written; a
                                // null entry throws here.
                                add(parcel.readParcelable(EpisodesList::class.java.classLoader)!!)
                            }
                        }
                    )
                }

                override fun newArray(size: Int): Array<EpisodesList?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Caches series details with a 3-hour and a 7-day period. The loader forwards the stored etag
     * and the formatted time, so the API can answer a conditional request.
     */
    private val cache = DbCache(
        SeriesDetailsItem::class.java,
        TimeUnit.HOURS.toMillis(3),
        TimeUnit.DAYS.toMillis(7)
    ) { id, time, etag ->
        ApiSet.series.getSeriesDetails(id, etag, time?.let { formatDate(it) }).toOneItemResult()
            .let { DataWithTag(data = SeriesDetailsItem.fromDto(it.data), eTag = it.eTag) }
    }

    private fun episodeFlow(episodeId: String, willWatch: Boolean): Flow<SeriesDetailsItem> {
        // Resolves the series from the local episode table first and calls the API only when no
        // mapping is stored.
        val getSeriesId = asFlow {
            EpisodesDbManager.getSeriesId(episodeId)
                ?: ApiSet.series.getSeriesIdByEpisodeId(episodeId).data.series.id
        }

        // The lookup emits once, so this chains into the series stream, with the episode id as the
        // fallback next episode.
        return getSeriesId.flatMapConcat { id ->
            seriesFlow(id, willWatch, episodeId)
        }
    }

    private fun seriesFlow(
        seriesId: String,
        willWatch: Boolean,
        nextEpisodeId: String? = null
    ): Flow<SeriesDetailsItem> {
        // When watching, a non-null value from NextEpisodeRepository overrides the given id.
        // distinctUntilChanged stops equal ids from re-running the combine.
        val nextEpisodeFlow = if (willWatch)
            NextEpisodeRepository.getFlow(seriesId)
                .map {
                    it ?: nextEpisodeId
                }
                .distinctUntilChanged()
        else
            flowOf(nextEpisodeId)
        val cacheFlow = cache.observe(seriesId)
        // Bridges cache emissions to the episode subscriptions. It starts empty, so the first
        // combined value waits for the cache.
        val seasonsFlow = MutableStateFlow(emptyList<SeasonItem>())
        val updateFastFlow = combine(
            cacheFlow.map {
                // This side effect updates the seasons; flatMapLatest below then cancels the old
                // per-season subscriptions and starts new ones.
                seasonsFlow.value = it.seasons
                it
            },
            seasonsFlow.flatMapLatest { seasons: List<SeasonItem> ->
                if (seasons.isEmpty()) {
                    // An empty array makes hasEpisodes false, so the cached item passes through
                    // with only the cast and next episode applied.
                    flowOf(seasons to emptyArray<List<EpisodeDto>>())
                } else {
                    // Only the last season gets willWatch = true and so a 3-hour period; with 4
                    // seasons, index 3 gets 3 hours and indexes 0 to 2 get 24 hours.
                    combine(
                        seasons.mapIndexed { i, season ->
                            episodesFlow(
                                season.id,
                                seriesId,
                                i == seasons.size - 1
                            )
                        }
                    ) { episodesLists ->
                        seasons to episodesLists
                    }
                }
            },
            nextEpisodeFlow,
            RepositoryHolder.castMembersRepository.castMembersFlow(seriesId)
        ) { seriesItem, (seasons, episodesLists), nextEpisodeId, castMembers ->
            val hasEpisodes = episodesLists.isNotEmpty() && episodesLists.all { it.isNotEmpty() }
            // Cast members replace the info only when the repository supplied a non-null list.
            val seriesItemWithMembers = seriesItem.copy(
                info = castMembers?.let { users ->
                    seriesItem.info.copy(
                        castMembers = users
                    )
                } ?: seriesItem.info
            )
            // Reached only when every season's list is non-empty. Lists are matched to seasons by
            // index, because combine keeps the order of its input flows.
            if (hasEpisodes) {
                seriesItemWithMembers.copy(
                    seasons = seasons
                        .mapIndexedNotNull { i, season ->
                            episodesLists[i]
                                .takeIf { it.isNotEmpty() }
                                ?.let { episodes ->
                                    season.copy(
                                        episodes = episodes
                                            .map { episodeDto ->
                                                EpisodeInSeriesItem.fromDto(
                                                    episodeDto,
                                                    season.number,
                                                    seriesItem
                                                )
                                            }
                                    )
                                }
                        },
                    nextEpisodeId = nextEpisodeId
                )
            } else {
                // At least one season failed or came back empty, so the seasons stay as the cache
                // delivered them.
                seriesItemWithMembers.copy(nextEpisodeId = nextEpisodeId)
            }
        }
        // Example: with seasons A (episodes loaded) and B (empty but cached), the item is dropped
        // until B's list arrives. If B has no cached entry, it passes at once, so a missing season
        // cannot block the stream forever.
        return updateFastFlow
            // Hold back partial results while some season still has cached episodes pending
            .filter { series ->
                series.seasons.all { it.episodes.isNotEmpty() } ||
                        series.seasons.any {
                            !hasCachedEpisodes(it.id)
                        }
            }
            .distinctUntilChanged()
    }

    /**
     * Loads every page of a season, 100 episodes per request. Its willWatch argument only shortens
     * the fresh period from 24 hours to 3.
     */
    internal fun episodesFlow(
        seasonId: String,
        seriesId: String,
        willWatch: Boolean
    ): Flow<List<EpisodeDto>> =
        DbCache.getFlow(
            EpisodesList::class.java,
            seasonId,
            TimeUnit.HOURS.toMillis(if (willWatch) 3 else 24),
            TimeUnit.DAYS.toMillis(14)
        ) { id, time, etag ->
            val episodes = ArrayList<EpisodeDto>()
            var offset = 0
            var eTag: String? = null
            do {
                // Only the first page sends the etag and the time, and only its etag is stored
                // with the combined list.
                val response = if (offset == 0) {
                    ApiSet.series
                        .getEpisodesForSeason(
                            id,
                            offset,
                            100,
                            etag,
                            time?.let { formatDate(it) }
                        ).toListItemsResult().also {
                            eTag = it.eTag
                        }.list
                } else {
                    ApiSet.series
                        .getEpisodesForSeason(
                            id,
                            offset,
                            100,
                            null,
                            null
                        ).toListItemsResult().list
                }
                episodes.addAll(response.data)
                // Moves to the offset the server reports; the loop stops when hasMore is false.
                offset = response.meta.pagination.nextOffset
            } while (response.meta.pagination.hasMore)
            // Records which series each episode belongs to, so episodeFlow and hasInCache can
            // resolve episode ids without the API.
            EpisodesDbManager.put(
                episodes.map { EpisodeEntity(it.id, seriesId) }
            )
            DataWithTag(EpisodesList(episodes), eTag)
        }
            .map { it.list }
            .catch {
                // On failure the season yields an empty list, which makes hasEpisodes false in
                // seriesFlow. The flow then completes, so later updates for this season stop.
                TvLog.errorValue(it) { "failed to load episodes for season $seasonId" }
                emit(emptyList())
            }

    /**
     * Uses the same 14-day period as episodesFlow, so the seriesFlow filter agrees with what that
     * cache holds.
     */
    internal suspend fun hasCachedEpisodes(seasonId: String) =
        DbCache.has(EpisodesList::class.java, seasonId, TimeUnit.DAYS.toMillis(14))

    suspend fun episodeStorageTime(episodeId: String): Int? =
        ApiSet.series.episodeStorageTime(episodeId).data.storageTime

    fun getFlow(
        contentIdentity: ContentIdentity,
        willWatch: Boolean = false
    ): Flow<SeriesDetailsItem> = when (contentIdentity.type) {
        ContentType.SERIES ->
            seriesFlow(contentIdentity.id, willWatch)

        ContentType.EPISODES ->
            episodeFlow(contentIdentity.id, willWatch)

        else ->
            error("invalid content type")
    }

    suspend fun getSeriesDetails(
        identity: ContentIdentity,
        withEpisodes: Boolean = false
    ): SeriesDetailsItem =
        getFlow(identity).let {
            if (withEpisodes) {
                it.filter { series -> series.seasons.isEpisodesLoaded() }
            } else {
                it
            }
        }.first()

    suspend fun hasInCache(id: String): Boolean =
        if (DbCache.has(cache.clazz, id, cache.validPeriodMs))
            true
        else
            EpisodesDbManager.getSeriesId(id) != null
}
