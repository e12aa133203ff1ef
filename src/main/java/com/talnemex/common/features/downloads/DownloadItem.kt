/*
 * Models downloaded content as a closed set of three kinds (movie, audio show part, episode), each
 * wrapping a DownloadInfo and stream details for offline playback. Each subtype builds its
 * PlayableContentInfo once at construction through the shared companion factory, passing its own
 * identity, parent id and preview, so the player sees every download as free, offline content. Id,
 * slug and the derived quality all read from the wrapped DownloadInfo. Property initializers in
 * each subtype run top to bottom, so any value the factory call reads must be declared above it.
 */
package com.talnemex.common.features.downloads

import android.content.res.Resources
import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.base.WithPlayableContentInfo
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.images.CardImages
import com.talnemex.common.content.images.Image
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.difflist.SluggableItem

/**
 * Being sealed, a when over DownloadItem can cover Movie, AudioShowPart and Episode without an
 * else branch.
 */
sealed class DownloadItem : WithPlayableContentInfo, SluggableItem {
    abstract override val playableInfo: PlayableContentInfo
    abstract val info: DownloadInfo
    abstract val preview: Image?
    abstract val streamInfo: StreamInfo
    abstract val name: String
    abstract val identity: ContentIdentity
    abstract val parentId: String?

    override val slug: String?
        get() = info.slug
    override val id: String
        get() = info.id

    // Smallest quality whose max width covers the downloaded video width
    val quality: DownloadQuality? by lazy { info.videoWidth?.let { DownloadQuality.findForWidth(it) } }

    /**
     * As a data class, equals and hashCode cover only the constructor parameters, so the identity
     * and playableInfo in the body never affect comparisons.
     */
    data class Movie(
        override val name: String,
        val genre: String?,
        override val preview: Image?,
        override val info: DownloadInfo,
        override val streamInfo: StreamInfo
    ) : DownloadItem() {
        override val parentId: String?
            get() = genreId
        override val identity = ContentIdentity.movie(id = id)
        override val playableInfo = create(
            identity = identity,
            name = name,
            parentId = parentId,
            preview = preview,
            streamInfo = streamInfo,
            type = PlayableContent.Type.MOVIE
        )

        private var genreId: String? = null
    }

    data class AudioShowPart(
        override val name: String,
        override val preview: Image?,
        val showName: String,
        val partNumber: Int?,
        val showId: String,
        override val info: DownloadInfo,
        override val streamInfo: StreamInfo,
    ) : DownloadItem() {
        override val parentId: String
            get() = showKey
        override val identity = ContentIdentity.audioshowPart(id = id)
        /**
         * Must stay above playableInfo: the parentId getter reads showKey during the create call,
         * and if it were declared later the non-null parentId would still be null at that moment.
         */
        private val showKey = showId
        override val playableInfo = create(
            identity = identity,
            name = name,
            parentId = parentId,
            preview = preview,
            streamInfo = streamInfo,
            type = PlayableContent.Type.AUDIOSHOW
        )

        /**
         * Returns null when partNumber is null; otherwise formats the number into the localized
         * part label.
         */
        fun partTitle(resources: Resources): String? =
            partNumber?.let { resources.getString(StringResources.audioshow_part_number, it) }
    }

    data class Episode(
        override val name: String,
        override val preview: Image?,
        val seriesName: String,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val seriesId: String?,
        override val info: DownloadInfo,
        override val streamInfo: StreamInfo
    ) : DownloadItem() {
        override val parentId: String?
            get() = seriesIdValue
        override val identity = ContentIdentity.episode(id = id)
        /**
         * Declared before playableInfo so the create call sees the series id already assigned.
         */
        private val seriesIdValue = seriesId
        override val playableInfo = create(
            identity = identity,
            name = name,
            parentId = seriesIdValue,
            subtitle = subtitle(TvApplication.instance.resources),
            preview = preview,
            streamInfo = streamInfo,
            type = PlayableContent.Type.EPISODE
        )

        /**
         * Yields a label only when both numbers are present, e.g. season 2 and episode 5 pass "2"
         * and "5" to the format string; a missing season or episode gives null.
         */
        fun subtitle(resources: Resources): String? =
            ((seasonNumber to episodeNumber).takeIf { (s, e) -> s != null && e != null }
                ?.let { (s, e) ->
                    val sString = s.toString()
                    val eString = e.toString()
                    resources.getString(StringResources.season_episode_numbers, sString, eString)
                })
        /**
         * Builds a new CardInfo on every read, shown as a 16:9 card with no deeplink or progress.
         */
        val cardInfo
            get() = CardInfo(
                id = id,
                title = name,
                subtitle = subtitle(TvApplication.instance.resources),
                resourceId = id,
                deeplink = null,
                inappropriate = false,
                progress = null,
                contentType = ContentType.EPISODES,
                contentImage = CardImages(card16By9 = preview)
            )
        val cardItem get() = CardItem.Horizontal.Playable(cardInfo, withoutSubtitles = false)
    }

    /**
     * Of these fields, the factory only passes allowedDrm on, as the content's allowed DRMs.
     */
    data class StreamInfo(
        val allowedDrm: List<String>,
        val drmType: String?,
        val protocol: String?
    )

    companion object {
        /**
         * Uses the identity id as the slug and marks the content offline, free, Android-only and
         * not purchasable.
         */
        private fun create(
            identity: ContentIdentity,
            name: String,
            subtitle: String? = null,
            parentId: String?,
            streamInfo: StreamInfo,
            type: PlayableContent.Type,
            preview: Image?
        ) = PlayableContentInfo(
            content = PlayableContent(
                identity = identity,
                slug = identity.id,
                parentId = parentId,
                title = name,
                subtitle = subtitle,
                type = type,
                preview = preview,
                isOffline = true,
                allowedDrms = streamInfo.allowedDrm
            ),
            platforms = listOf("android"),
            purchasableIdentity = null,
            distribution = PlayableContentInfo.Companion.Distribution.FREE
        )
    }
}
