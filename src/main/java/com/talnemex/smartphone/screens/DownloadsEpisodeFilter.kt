package com.talnemex.smartphone.screens

import com.talnemex.common.features.downloads.DownloadItem

// Selects items whose generic field is exactly a DownloadItem.Episode.
internal class DownloadsEpisodeFilter(private val getGenericField: (Any) -> Any?) : (Any) -> Boolean {
    /**
     * Exact class match, so subclasses of Episode are rejected; a null generic field yields false.
     */
    override fun invoke(item: Any) = getGenericField(item)?.javaClass == DownloadItem.Episode::class.java
}
