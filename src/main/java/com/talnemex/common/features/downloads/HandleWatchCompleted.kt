package com.talnemex.common.features.downloads

internal suspend fun handleWatchCompleted(id: String, watchProgressMs: Int) {
    // The watch progress in milliseconds is written to the item's watched position.
    DownloadsManager.dao().updateWatchedMs(id, watchProgressMs)
    DownloadsManager.notifyDownloadsChanged()
}
