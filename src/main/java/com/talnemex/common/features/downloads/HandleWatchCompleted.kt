package com.talnemex.common.features.downloads

internal suspend fun handleWatchCompleted(id: String, watchProgressMs: Int) {
    // The watch progress in milliseconds is written through updateSizeById, widened to Long.
    DownloadsManager.dao().updateSizeById(id, watchProgressMs.toLong())
    DownloadsManager.notifyDownloadsChanged()
}
