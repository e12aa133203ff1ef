package app.downloads

import com.talnemex.common.content.audioshow.item.AudioshowDetailsItem
import com.talnemex.common.content.movies.MovieDetailsItem
import com.talnemex.common.content.series.items.ShortEpisodeItem
import com.talnemex.common.features.downloads.DownloadItem

/**
 * The image is the first non-null of poster, preview and banner, or null if all three are missing.
 * The subtitle is the first genre, or null for an empty genre list.
 */
fun movieToEntity(item: MovieDetailsItem, position: Long) =
    DownloadsInfoEntity(
        itemId = item.id,
        slug = item.slug,
        title = item.info.name,
        subtitle = item.info.genres.firstOrNull(),
        image = listOfNotNull(
            item.info.poster,
            item.info.preview,
            item.info.banner,
        ).firstOrNull(),
        type = 2,
        allowedDrms = item.playableInfo.content.allowedDrms.joinToString(","),
    )

/**
 * Preview wins over catalogLogo for the image. The season and episode numbers fill their own
 * fields, and the series id and name fill the parent fields.
 */
fun shortEpisodeToEntity(episode: ShortEpisodeItem, position: Long) =
    DownloadsInfoEntity(
        itemId = episode.id,
        slug = episode.slug,
        title = episode.name,
        image = listOfNotNull(
            episode.preview,
            episode.catalogLogo,
        ).firstOrNull(),
        type = 1,
        seasonNumber = episode.seasonNumber,
        episodeNumber = episode.episodeNumber,
        parentId = episode.seriesId,
        parentTitle = episode.seriesName,
        allowedDrms = episode.allowedDrm.joinToString(","),
    )

fun audioshowPartToEntity(part: AudioshowDetailsItem.Part): DownloadsInfoEntity =
    DownloadsInfoEntity(
        itemId = part.id,
        slug = part.slug,
        title = part.partName,
        image = part.cover,
        type = 3,
        episodeNumber = part.partNumber,
        parentId = part.showId,
        parentTitle = part.showName,
        allowedDrms = part.playableInfo.content.allowedDrms.joinToString(","),
    )

/**
 * Splits the comma-joined DRM list back; a stored "" and null both yield an empty list.
 */
fun DownloadsInfoEntity.toDownloadItemInfo() = DownloadItem.StreamInfo(
    allowedDrm = allowedDrms?.takeIf { it.isNotEmpty() }?.split(",") ?: emptyList(),
    drmType = drmType,
    protocol = protocol,
)
