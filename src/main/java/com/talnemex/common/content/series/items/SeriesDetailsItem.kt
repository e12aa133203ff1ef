/*
 * Holds a parcelable series detail with its seasons of episodes, flattened into one lazily
 * computed list that drives which episode's playable info is used. Watch progress and favorite
 * state are applied by producing a copy, so the lazy values are computed again on the new
 * instance. Because fromDto leaves nextEpisodeId null, playableInfo on such an item falls back to
 * the last episode.
 */
package com.talnemex.common.content.series.items

import android.os.Parcelable
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.base.BaseVodInfo
import com.talnemex.common.content.base.WithPlayableContentInfo
import com.talnemex.common.content.series.dtos.SeriesDetailsDto
import com.talnemex.common.features.downloads.DownloadContentItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class SeriesDetailsItem(
    val seasons: List<SeasonItem>,
    val info: BaseVodInfo,
    val shouldShowSeasonsTabsView: Boolean,
    val isFavorite: Boolean? = null,
    val nextEpisodeId: String?,
) : DownloadContentItem, WithPlayableContentInfo, Parcelable {
    /**
     * id and slug are read from info once, when the item is constructed.
     */
    override val id: String = info.id
    override val slug: String = info.slug

    // The episode to continue with, or the last one when it isn't found
    override val playableInfo: PlayableContentInfo? by lazy {
        (episodes.firstOrNull { it.id == nextEpisodeId }
            ?: episodes.lastOrNull())?.playableInfo
    }

    /**
     * True when at least one episode in any season is marked downloadable, and false when there
     * are no seasons.
     */
    val isDownloadable by lazy { seasons.any { season -> season.episodes.any { it.episode.downloadable } } }

    val episodes: List<EpisodeInSeriesItem> by lazy {
        seasons.flatMap { season ->
            season.episodes
        }
    }

    /**
     * Episodes missing from progresses are reset to 0 percent, so passing a map with only "a" to
     * 40 leaves every other episode at 0.
     */
    fun copyWithEpisodesProgresses(progresses: Map<String, Int>, isFavorite: Boolean? = this.isFavorite): SeriesDetailsItem {
        return copy(
            seasons = seasons.map { season ->
                season.copy(
                    episodes = season.episodes.map { episode ->
                        episode.copy(
                            watchedPercents = progresses[episode.id] ?: 0
                        )
                    }
                )
            },
            isFavorite = isFavorite,
        )
    }

    fun hasEpisode(id: String) = seasons.any { season -> season.episodes.any { it.id == id } }

    companion object {
        fun fromDto(dto: SeriesDetailsDto): SeriesDetailsItem = SeriesDetailsItem(
            info = BaseVodInfo.fromSeriesDto(dto),
            seasons = dto.seasons.map { SeasonItem.fromDto(it, dto) },
            shouldShowSeasonsTabsView = dto.showSeasonHeaders,
            nextEpisodeId = null,
        )
    }

    override val contentName get() = info.name
}
