package com.talnemex.common.features.downloads

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.stream.StreamRepository
import com.talnemex.utils.Log

/**
 * Loads the offline stream of a queued download.
 */
internal object DownloadStreamLoader {

    /**
     * The size is not known before a track is chosen, so it starts at 0 and is stored once the
     * download of a track begins. Only DRM streams carry a licence, and so an expiration date.
     */
    class DownloadStream(
        val url: String,
        val sizeInMb: Int,
        val hasExpirationDate: Boolean,
        val licenceUrl: String,
    )

    /**
     * Null when the stream can't be had for any reason; the failure is logged.
     */
    suspend fun load(item: DownloadItem): DownloadStream? = try {
        val stream = RepositoryHolder.streamRepository.loadStream(
            StreamRepository.StreamRequestParams(
                id = item.id,
                type = item.playableInfo.content.type,
                allowedDrms = item.streamInfo.allowedDrm,
            ),
            offline = true,
        )
        DownloadStream(stream.url, 0, stream.hasDrm, stream.licenseServer ?: "")
    } catch (throwable: Throwable) {
        Log.e(this, throwable)
        null
    }
}
