package app.downloads

import com.talnemex.common.content.images.Image
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.common.offline.DownloadErrorType
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.common.offline.DownloadSize
import java.util.Date

data class DownloadsInfoEntity(
    val itemId: String,
    val slug: String? = null,
    val state: DownloadInfo.State? = DownloadInfo.State.WAITING,
    val errorType: DownloadErrorType? = null,
    val path: String? = null,
    val progress: Int = 0,
    val size: Long? = null,
    val streamExpiresAt: Date? = null,
    val watchedMs: Int = 0,
    val videoWidth: Int? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val image: Image?,
    val parentId: String? = null,
    val parentTitle: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val type: Int,
    val allowedDrms: String? = null,
    val drmType: String? = null,
    val protocol: String? = null,
) {
    /**
     * A null state reads as WAITING, and a byte size becomes a DownloadSize only when present.
     * progress becomes percentsDownloaded, and a missing accessInfo gives no accessItem.
     */
    private fun toDownloadInfo(accessInfo: AccessEntity?) = DownloadInfo(
        id = itemId,
        slug = slug,
        state = state ?: DownloadInfo.State.WAITING,
        errorType = errorType,
        path = path,
        size = size?.let { DownloadSize.fromBytes(it) },
        videoWidth = videoWidth,
        percentsDownloaded = progress,
        streamExpiresAt = streamExpiresAt,
        accessItem = accessInfo?.toAccessItem(),
        watchedMs = watchedMs,
    )

    /**
     * Type codes match the mappers: 1 for an episode, 2 for a movie, 3 for an audioshow part. Any
     * other value throws, so a new kind needs a branch here.
     */
    fun toDownloadItem(accessInfo: AccessEntity?) = when (type) {
        // A missing title or series name becomes an empty string, while seriesId stays nullable.
        1 -> DownloadItem.Episode(
            name = title ?: "",
            preview = image,
            seriesName = parentTitle ?: "",
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            seriesId = parentId,
            info = toDownloadInfo(accessInfo),
            streamInfo = toDownloadItemInfo(),
        )

        2 -> DownloadItem.Movie(
            name = title ?: "",
            genre = subtitle,
            preview = image,
            info = toDownloadInfo(accessInfo),
            streamInfo = toDownloadItemInfo(),
        )

        // Unlike the episode's nullable seriesId, a missing parentId becomes an empty showId here.
        // episodeNumber holds the part number.
        3 -> DownloadItem.AudioShowPart(
            name = title ?: "",
            preview = image,
            showName = parentTitle ?: "",
            partNumber = episodeNumber,
            showId = parentId ?: "",
            info = toDownloadInfo(accessInfo),
            streamInfo = toDownloadItemInfo(),
        )

        else -> throw RuntimeException("Illegal db item type $type")
    }
}
