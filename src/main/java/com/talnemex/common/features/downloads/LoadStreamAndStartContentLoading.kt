/*
 * Resolves a stream for one download item, stores its DRM type and protocol, and hands a tweaked
 * URL to the download manager, turning failures into an error state.
 */
package com.talnemex.common.features.downloads

import base.AppContextHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.stream.StreamRepository
import com.talnemex.common.offline.DownloadErrorType
import com.talnemex.utils.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Loads stream item for content id and starts content loading.
 * If an error occurs, sets DownloadErrorType based on exception
 */
private suspend fun CoroutineScope.loadStreamAndStartContentLoading(
    item: DownloadItem, downloadId: String
) {
    try {
        // The when has no else branch, so a new DownloadItem subtype fails compilation here until
        // it is mapped.
        val playableContentType = when (item) {
            is DownloadItem.Episode -> PlayableContent.Type.EPISODE
            is DownloadItem.Movie -> PlayableContent.Type.MOVIE
            is DownloadItem.AudioShowPart -> PlayableContent.Type.AUDIOSHOW_PART
        }
        val streamRepository = RepositoryHolder.streamRepository
        val stream = streamRepository.loadStream(
            StreamRepository.StreamRequestParams(
                contentId = item.info.id,
                contentType = playableContentType,
                pathFormat = item.streamInfo.pathFormat
            ),
            isWatchTogether = true
        )

        // Picks the separator so the parameter joins any existing query: "a.m3u8" becomes
        // "a.m3u8?join_chunks=8", while "a.m3u8?t=1" becomes "a.m3u8?t=1&join_chunks=8".
        val startSegment = if (stream.url.contains("?")) "&" else "?"
        val streamUrl = "${stream.url}${startSegment}join_chunks=8"

        // Stream details are saved and observers notified before the download starts.
        DownloadsManager.dao().updateFilePath(downloadId, stream.drmType, stream.protocol)
        DownloadsManager.notifyDownloadsChanged()

        // The URL counts as signed for every DRM type except widevine.
        DownloadsManager.startDownloading(
            id = downloadId,
            url = streamUrl,
            watchProgress = stream.lastVideoOffsetMs,
            isUrlSigned = stream.drmType != "widevine",
            licenseServerUrl = stream.licenseServer,
            contentKey = DownloadsManager.contentKey(item),
            pendingIntent = DownloadsManager.createPendingIntent(AppContextHolder.context())
        )
    } catch (throwable: Throwable) {
        // Cancellation is rethrown so the coroutine still stops instead of the item being marked
        // unavailable.
        if (throwable is CancellationException) throw throwable
        Log.e(this, throwable)
        val type = when (throwable) {
            is ApiError -> {
                // Only an ApiError carrying not_purchased maps to NEED_PURCHASE.
                if (throwable.hasError("not_purchased")) {
                    DownloadErrorType.NEED_PURCHASE
                } else DownloadErrorType.CONTENT_UNAVAILABLE
            }

            else -> DownloadErrorType.CONTENT_UNAVAILABLE
        }
        DownloadsManager.setErrorState(item.info.id, type)
    }
}
