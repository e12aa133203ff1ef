/*
 * Models the rows of the downloads list as a closed set of variants, each exposing an id, slug and
 * display name for the diffing list. Movie and Episode forward these from a wrapped DownloadItem,
 * while Series and Audioshow store them directly next to their preview image and counts.
 */
package com.talnemex.smartphone.screens.downloads.list

import com.talnemex.common.content.images.Image
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.difflist.SluggableItem
import java.util.Date

sealed class DownloadListItem(private val selectable: Boolean = false) : SluggableItem {
    /**
     * Abstract, so every variant must supply a display name, whether it forwards it or stores it.
     */
    abstract val name: String

    data class Movie(val item: DownloadItem.Movie, val expiresAt: Date?) : DownloadListItem() {
        override val id get() = item.id
        override val name get() = item.name
        override val slug get() = item.slug
    }

    data class Episode(val item: DownloadItem.Episode) : DownloadListItem() {
        override val id get() = item.id
        override val name get() = item.name
        override val slug get() = item.slug
    }

    /**
     * The two episode counts are taken as given; nothing here relates them to each other.
     */
    data class Series(
        override val id: String,
        override val slug: String?,
        override val name: String,
        val preview: Image?,
        val downloadedEpisodesCount: Int,
        val unavailableEpisodesCount: Int
    ) : DownloadListItem()

    data class Audioshow(
        override val id: String,
        override val slug: String?,
        override val name: String,
        val cover: Image?,
        val downloadedPartsCount: Int
    ) : DownloadListItem()
}
