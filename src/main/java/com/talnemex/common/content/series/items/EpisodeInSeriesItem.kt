/*
 * Wraps one episode with its playback info and watched percentage for a series' season list, turns
 * it into a horizontal card, and writes itself to a Parcel by hand. The Parcel writer and the
 * CREATOR must keep the same field order: episode, playable info, then the percentage int. Both
 * factories build items from DTOs with zero watch progress, so those items carry no progress.
 */
package com.talnemex.common.content.series.items

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.Progress
import com.talnemex.common.content.base.Label
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.base.WithPlayableContentInfo
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.images.CardImages
import com.talnemex.common.content.series.dtos.EpisodeDto
import com.talnemex.common.content.series.dtos.SeriesDetailsDto
import com.talnemex.common.features.downloads.ContentNamedItem
import com.talnemex.difflist.SluggableItem
import kotlinx.parcelize.parcelableCreator

data class EpisodeInSeriesItem(
    val episode: ShortEpisodeItem,
    override val playableInfo: PlayableContentInfo,
    val watchedPercents: Int,
) : ContentNamedItem, SluggableItem, WithPlayableContentInfo, WithContentIdentity,
    Parcelable {
    /**
     * These identity fields come from the wrapped episode. Because they sit in the body, like
     * progress and cardItem, they are left out of data class equals and hashCode, which compare
     * only the three constructor values.
     */
    override val id = episode.id
    override val slug = episode.slug
    override val identity = episode.identity
    override val contentName get() = episode.name
    /**
     * Fills the localized pattern held in the companion with this episode's season number.
     */
    val seasonNumberString = seasonNumberFormatString.format(episode.seasonNumber)
    /**
     * Turns the percentage into a fraction, so 45 gives 0.45f. Zero or negative values give no
     * progress at all.
     */
    val progress = if (watchedPercents > 0) Progress.Static(watchedPercents / 100f) else null
    /**
     * Built once, on first access, and then reused.
     */
    val cardItem by lazy { CardItem.Horizontal.Common(cardInfo = toCardInfo(), false) }

    /**
     * The order of these writes must match createFromParcel exactly, with the int last.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        episode.writeToParcel(parcel, flags)
        playableInfo.writeToParcel(parcel, flags)
        parcel.writeInt(watchedPercents)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The episode id serves as both the card id and the resource id. With no rating info, the card
     * is marked not inappropriate and has no age tag.
     */
    private fun toCardInfo() = CardInfo(
        id = episode.id,
        resourceId = episode.id,
        deeplink = null,
        title = episode.name,
        subtitle = null,
        inappropriate = playableInfo.ratingItem?.mayBeInappropriate ?: false,
        progress = progress,
        contentType = ContentType.EPISODES,
        ageRestrictionTag = playableInfo.ratingItem?.tag,
        contentImage = CardImages(
            card16By9 = episode.preview,
            isBlurred = false,
        ),
        label = episode.marker?.let { Label.fromMarker(it) },
        cardNumber = episode.episodeNumber,
    )

    companion object {
        // Both overloads start with zero watch progress. They differ only in whether the series
        // data arrives as a DTO or as an already mapped SeriesDetailsItem.
        fun fromDto(dto: EpisodeDto, seasonNumber: Int, seriesDto: SeriesDetailsDto) =
            EpisodeInSeriesItem(
                ShortEpisodeItem.fromDto(dto, seasonNumber, seriesDto),
                PlayableContentInfo.fromEpisodeDto(seriesDto, dto, seasonNumber),
                watchedPercents = 0,
            )

        fun fromDto(dto: EpisodeDto, seasonNumber: Int, series: SeriesDetailsItem) =
            EpisodeInSeriesItem(
                ShortEpisodeItem.fromDto(dto, seasonNumber, series),
                PlayableContentInfo.fromEpisodeDto(dto, seasonNumber, series),
                watchedPercents = 0,
            )

        // Resolved once from the application resources when the companion is first initialized, so
        // TvApplication.instance must be ready before any item is created.
        private val seasonNumberFormatString =
            TvApplication.instance.resources.getString(StringResources.season_number_format)

        @JvmField
        val CREATOR = object : Parcelable.Creator<EpisodeInSeriesItem> {
            override fun createFromParcel(parcel: Parcel): EpisodeInSeriesItem {
                // Reads the fields in the same order writeToParcel wrote them.
                return EpisodeInSeriesItem(
                    parcelableCreator<ShortEpisodeItem>().createFromParcel(parcel),
                    parcelableCreator<PlayableContentInfo>().createFromParcel(parcel),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<EpisodeInSeriesItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
