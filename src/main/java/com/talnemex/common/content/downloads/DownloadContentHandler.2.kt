package com.talnemex.common.content.downloads

import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.audioshow.item.AudioshowDetailsItem
import com.talnemex.common.content.base.AccessItem
import com.talnemex.common.content.base.ItemWithId
import com.talnemex.common.content.series.items.SeasonItem
import com.talnemex.common.content.series.items.SeriesDetailsItem
import com.talnemex.common.content.series.items.ShortEpisodeItem
import com.talnemex.common.features.downloads.ContentNamedItem
import com.talnemex.common.features.downloads.DownloadContentItem
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.common.offline.DownloadSize
import java.util.Date
import kotlin.math.roundToInt

/**
 * Containers expand to the ids of their downloadable children; any other item downloads under its
 * own id.
 */
internal fun ContentNamedItem.downloadIds(): List<String> = when (this) {
    is SeriesDetailsItem -> this.toEpisodes().map { it.id }
    is SeasonItem -> this.toEpisodes().map { it.id }
    is AudioshowDetailsItem -> this.toParts().map { it.id }
    else -> listOf(this.id)
}

internal fun Collection<DownloadInfo>.mergeDownloadInfo(
    contentItem: DownloadContentItem,
    childAmount: Int,
): DownloadInfo? {
    val state = when {
        isEmpty() -> null
        // A missing child download means the container is not fully downloaded, so no merged state
        // is reported.
        size != childAmount -> null
        all { it.state == DownloadInfo.State.COMPLETED } -> DownloadInfo.State.COMPLETED
        all { it.state == DownloadInfo.State.PAUSED } -> DownloadInfo.State.PAUSED
        all { it.state == DownloadInfo.State.ERROR } -> DownloadInfo.State.ERROR
        // Mixed states: any active download wins over waiting, and waiting wins over paused; other
        // mixes give null.
        any { it.state == DownloadInfo.State.IN_PROGRESS } -> DownloadInfo.State.IN_PROGRESS
        any { it.state == DownloadInfo.State.WAITING } -> DownloadInfo.State.WAITING
        any { it.state == DownloadInfo.State.PAUSED } -> DownloadInfo.State.PAUSED
        else -> null
    }
    return state?.let {
        // Unknown sizes count as 0; a total of 0 becomes null so the plain average is used
        // instead.
        val downloadBytes = sumOf { it.size?.bytes ?: 0L }.takeIf { it > 0 }
        // Weighted by size when sizes are known, otherwise a plain average
        val percentsDownloaded = downloadBytes?.let {
            // Example: 100 bytes at 50% and 300 bytes at 100% give 350/400, so 88%.
            val count = sumOf { (it.size?.bytes ?: 0L) * it.percentsDownloaded / 100.0 }
            ((count / downloadBytes) * 100.0).roundToInt()
        } ?: (sumOf { it.percentsDownloaded }.toFloat() / size).roundToInt()

        // Takes the last non-null expiry in collection order, not the earliest or the latest date.
        val expiresAt = mapNotNull { it.accessItem?.expiresAt?.time }.lastOrNull()?.let { Date(it) }
        val streamExpiresAt = mapNotNull { it.streamExpiresAt?.time }.lastOrNull()?.let { Date(it) }
        // Merged info carries the container's id and slug, with access marked available for the
        // current profile.
        DownloadInfo(
            id = contentItem.id,
            contentSlug = contentItem.slug,
            state = state,
            size = downloadBytes?.let { DownloadSize.fromBytes(it) },
            percentsDownloaded = percentsDownloaded,
            streamExpiresAt = streamExpiresAt,
            accessItem = AccessItem(
                available = true,
                reasonType = AccessItem.ReasonType.UNKNOWN,
                content = ItemWithId(contentItem.id),
                expiresAt = expiresAt,
                profileId = UserInfo.profile?.id,
            ),
            watchedMs = sumOf { it.watchedMs },
        )
    }
}

private fun SeriesDetailsItem.toEpisodes() = seasons
    .asSequence()
    .flatMap { it.episodes }
    .map { it.episode }
    .filter { it.downloadable }
    .toList()

internal fun AudioshowDetailsItem.toParts() = parts.filter { it.downloadable }

private fun SeasonItem.toEpisodes(): List<ShortEpisodeItem> = episodes.mapNotNull { it.episode.takeIf { it.downloadable } }
