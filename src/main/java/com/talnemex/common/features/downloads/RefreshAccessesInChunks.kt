package com.talnemex.common.features.downloads

import com.talnemex.common.content.base.AccessItem
import kotlinx.coroutines.delay

/**
 * Retrieves access data for downloaded items in chunks, pausing between chunks.
 *
 * @param forceRequests Whether forced requests are enabled (affects batch size and delay).
 * @param downloaded List of downloads that need refreshed access data.
 * @param userId Current user's ID for which accesses are loaded.
 * @return Combined map of the loaded accesses.
 */
suspend fun refreshAccessesInChunks(
    forceRequests: Boolean,
    downloaded: List<DownloadItem>,
    userId: String
): Map<String, AccessItem> {
    // Forced requests send chunks of 30 items; otherwise chunks of 6 (30 / 5).
    val chunkSize = 30 / if (forceRequests) 1 else 5
    val timeout = if (forceRequests) 10L else 5000L
    val chunks = downloaded.chunked(chunkSize)
    // Later chunks win on duplicate keys because the map plus operator overwrites; an empty list
    // makes no calls and returns an empty map.
    return chunks.foldIndexed(emptyMap()) { index, acc, items ->
        acc + DownloadsManager.getAccessForItems(items, userId).also {
            // No pause after the last chunk, so a single chunk returns without delay.
            if (index < chunks.lastIndex) delay(timeout)
        }
    }
}
