/*
 * Wraps one episode on the series downloads screen with its playback info, watch progress and
 * optional download info, and maps it to a horizontal card. toCardItem builds on toCardInfo, which
 * takes the id, name, preview and marker from the episode and the rating from playableInfo.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.Progress
import com.talnemex.common.content.base.Label
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.base.WithPlayableContentInfo
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.images.CardImages
import com.talnemex.common.content.series.items.ShortEpisodeItem
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.difflist.Identifiable

data class DownloadsEpisode(
    val episode: ShortEpisodeItem,
    override val playableInfo: PlayableContentInfo,
    val progress: Progress.Static?,
    val downloadInfo: DownloadInfo?
) : Identifiable, WithPlayableContentInfo, WithContentIdentity {
    /**
     * Both id and identity come from the wrapped episode, not from separate fields.
     */
    override val id = episode.id
    override val identity: ContentIdentity = episode.identity

    fun toCardInfo() = CardInfo(
        id = id,
        title = episode.name,
        resourceId = id,
        subtitle = null,
        deeplink = null,
        inappropriate = playableInfo.ratingItem?.mayBeInappropriate ?: false,
        ageRestrictionTag = playableInfo.ratingItem?.tag,
        contentImage = CardImages(
            null, null, null,
            card16By9 = episode.preview,
            null, null, false
        ),
        progress = progress,
        contentType = ContentType.EPISODES,
        label = episode.marker?.let { Label.fromMarker(it) },
    )

    fun toCardItem() = CardItem.Horizontal.Common(
        cardInfo = toCardInfo(),
        false
    )
}
