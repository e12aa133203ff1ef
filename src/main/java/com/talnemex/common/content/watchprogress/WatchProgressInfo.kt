package com.talnemex.common.content.watchprogress

/**
 * Minimal public view of watch progress: an item id and its watched percentage.
 */
data class WatchProgressInfo(
    val id: String,
    val percents: Int,
)
