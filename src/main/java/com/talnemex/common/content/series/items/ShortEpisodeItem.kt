/*
 * Holds a parcelable summary of one series episode for lists and downloads, and builds its
 * localized number label. Three companion factories map different episode payloads into the same
 * fields, defaulting downloadable to false and the DRM list to empty when absent. numberLabel
 * decides whether the season takes part, then hands off to buildLabel, which checks a boolean
 * resource before formatting.
 */
package com.talnemex.common.content.series.items

import android.content.Context
import android.os.Parcelable
import com.talnemex.common.BoolResIds
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.base.Marker
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.images.Image
import com.talnemex.common.content.series.dtos.EpisodeDto
import com.talnemex.common.content.series.dtos.EpisodeWithShortSeriesAndSeasonDto
import com.talnemex.common.content.series.dtos.SeriesDetailsDto
import com.talnemex.common.features.downloads.ContentNamedItem
import com.talnemex.common.StringResources
import com.talnemex.difflist.SluggableItem
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only the primary constructor properties, so identity below is rebuilt from id
 * whenever an instance is read back from a Parcel.
 */
@Parcelize
data class ShortEpisodeItem(
    override val id: String,
    override val slug: String,
    val name: String,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val preview: Image?,
    val marker: Marker?,
    val seriesName: String,
    val seriesId: String,
    val catalogLogo: Image?,
    val useSeasonEpisodeLabel: Boolean,
    val downloadable: Boolean,
    val allowedDrm: List<String>,
    val storageTimeInDays: Int?
) : ContentNamedItem, SluggableItem, WithContentIdentity, Parcelable {
    /**
     * Computed once at construction as an episode identity keyed by id.
     */
    override val identity: ContentIdentity = ContentIdentity.episode(id)
    /**
     * Satisfies ContentNamedItem by exposing the episode name.
     */
    override val contentName: String
        get() = name

    /**
     * Example: season 2, episode 5 with useSeasonEpisodeLabel true gives the season-episode string
     * filled with "2" and "5"; with it false, the episode-only string with "5". Both give null
     * when the resource turns labels off.
     */
    fun numberLabel(context: Context): String? {
        val label = if (useSeasonEpisodeLabel) seasonNumber else null
        return buildLabel(context, label, episodeNumber)
    }

    companion object {
        /**
         * Marker is the first enum value whose key equals the DTO's first marker entry; later
         * entries are ignored. The label flag comes from showSeasonHeaders.
         */
        fun fromDto(
            dto: EpisodeDto,
            seasonNumber: Int,
            series: SeriesDetailsDto
        ) = ShortEpisodeItem(
            id = dto.id,
            slug = dto.slug,
            name = dto.name,
            seasonNumber = seasonNumber,
            episodeNumber = dto.number,
            preview = Image.preview(dto.images),
            marker = Marker.values().firstOrNull { it.key == dto.markers?.firstOrNull() },
            seriesId = series.id,
            seriesName = series.name,
            catalogLogo = Image.logo(series.catalog?.images),
            useSeasonEpisodeLabel = series.showSeasonHeaders,
            downloadable = dto.downloadable ?: false,
            allowedDrm = dto.streamInfo?.drms ?: emptyList(),
            storageTimeInDays = dto.storageTimeInDays
        )

        /**
         * Same mapping from an already-built SeriesDetailsItem: name and logo come from its info,
         * and the label flag comes from shouldShowSeasonsTabsView instead of showSeasonHeaders.
         */
        fun fromDto(
            dto: EpisodeDto,
            seasonNumber: Int,
            series: SeriesDetailsItem
        ) = ShortEpisodeItem(
            id = dto.id,
            slug = dto.slug,
            name = dto.name,
            seasonNumber = seasonNumber,
            episodeNumber = dto.number,
            preview = Image.preview(dto.images),
            marker = Marker.values().firstOrNull { it.key == dto.markers?.firstOrNull() },
            seriesId = series.id,
            seriesName = series.info.name,
            catalogLogo = series.info.catalogLogo,
            useSeasonEpisodeLabel = series.shouldShowSeasonsTabsView,
            downloadable = dto.downloadable ?: false,
            allowedDrm = dto.streamInfo?.drms ?: emptyList(),
            storageTimeInDays = dto.storageTimeInDays
        )

        /**
         * The season number comes from the embedded season, marker is always null, and storage
         * time is read from storageTime.
         */
        fun fromDto(dto: EpisodeWithShortSeriesAndSeasonDto) = ShortEpisodeItem(
            id = dto.id,
            slug = dto.slug,
            name = dto.name,
            seasonNumber = dto.season.number,
            episodeNumber = dto.number,
            preview = Image.preview(dto.images),
            marker = null,
            seriesId = dto.series.id,
            seriesName = dto.series.name,
            catalogLogo = Image.logo(dto.series.catalog?.images),
            useSeasonEpisodeLabel = dto.series.showSeasonHeaders,
            downloadable = dto.downloadable ?: false,
            allowedDrm = dto.streamInfo?.drms ?: emptyList(),
            storageTimeInDays = dto.storageTime
        )

        // Returns null when number labels are turned off by the boolean resource.
        fun buildLabel(context: Context, season: Int?, episodeNum: Int): String? = context.run {
            // The flag is read at call time from the Context's resources, so it can vary by
            // resource qualifier.
            if (resources.getBoolean(BoolResIds.showEpisodeNumberLabel)) {
                if (season != null) {
                    getString(StringResources.seasonEpisodeNumberLabel, season.toString(), episodeNum.toString())
                } else {
                    getString(StringResources.episodeNumberLabel, episodeNum.toString())
                }
            } else {
                null
            }
        }
    }
}
