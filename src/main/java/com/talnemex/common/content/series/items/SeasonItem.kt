/*
 * Holds one season with its mapped episodes and writes itself to a Parcel by hand. fromDto turns a
 * SeasonDto into episode items tagged with the season number. The CREATOR reverses writeToParcel,
 * reading a count before the episodes.
 */
package com.talnemex.common.content.series.items

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.series.dtos.SeriesDetailsDto
import com.talnemex.common.features.downloads.ContentNamedItem
import com.talnemex.difflist.SluggableItem

data class SeasonItem(
    override val id: String,
    override val slug: String,
    val number: Int,
    val episodes: List<EpisodeInSeriesItem>,
) : ContentNamedItem, SluggableItem, Parcelable {
    /**
     * Uses the slug as the display name.
     */
    override val contentName get() = slug

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(slug)
        parcel.writeInt(number)
        // The size is written before the episodes so the reader knows how many to read back.
        parcel.writeInt(episodes.size)
        episodes.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * A null episode list becomes an empty one. Each episode receives this season's number, so
         * episodes of season 2 format their season string with 2.
         */
        fun fromDto(seasonDto: SeasonDto, seriesDto: SeriesDetailsDto) = SeasonItem(
            id = seasonDto.id,
            slug = seasonDto.slug,
            number = seasonDto.number,
            episodes = seasonDto.episodes
                ?.map { EpisodeInSeriesItem.fromDto(it, seasonDto.number, seriesDto) }
                ?: emptyList()
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<SeasonItem> {
            override fun createFromParcel(parcel: Parcel): SeasonItem {
                return SeasonItem(
                    id = parcel.readString()!!,
                    slug = parcel.readString()!!,
                    number = parcel.readInt(),
                    episodes = List(parcel.readInt()) { EpisodeInSeriesItem.CREATOR.createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<SeasonItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
