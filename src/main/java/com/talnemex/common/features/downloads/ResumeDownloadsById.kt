package com.talnemex.common.features.downloads

/**
 * Resumes downloads matching the given IDs by updating their stored state
 * and letting the `resumeQueue()` mechanism continue them.
 *
 * @param ids List of download IDs to resume.
 */
suspend fun resumeDownloadsById(ids: List<String>) {
    // Each ID gets its own update notification before the queue is resumed once.
    ids.forEach { DownloadsManager.dao.updateProgressById(it, 1); DownloadsManager.publishUpdate() }
    DownloadsManager.resumeQueue()
}
