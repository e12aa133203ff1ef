package com.talnemex.smartphone.screens

import com.talnemex.common.features.downloads.DownloadItem

// Selects items whose generic field is exactly a DownloadItem.AudioShowPart.
internal class DownloadsAudioShowFilter(private val getGenericField: (Any) -> Any?) : (Any) -> Boolean {
    /**
     * Compares exact runtime class, so subclasses never match; a null generic field yields false.
     */
    override fun invoke(item: Any) = getGenericField(item)?.javaClass == DownloadItem.AudioShowPart::class.java
}
