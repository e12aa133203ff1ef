/*
 * Holds a movie's VOD info and playable info, plus an optional favourite flag and user vote. It
 * exposes id, slug and name from info to the download and playable-content interfaces. Its
 * Parcelable form writes each nullable field as a presence int followed by the value, and CREATOR
 * reads them back in the same order.
 */
package com.talnemex.common.content.movies

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.base.BaseVodInfo
import com.talnemex.common.content.base.WithPlayableContentInfo
import com.talnemex.common.content.votes.VoteItem
import com.talnemex.common.features.downloads.DownloadContentItem

data class MovieDetailsItem(
    val isFavorite: Boolean? = null,
    val vote: VoteItem? = null,
    val info: BaseVodInfo,
    override val playableInfo: PlayableContentInfo,
) : DownloadContentItem, WithPlayableContentInfo, Parcelable {

    /**
     * Copied from info once, at construction.
     */
    override val id: String = info.id

    override val slug: String = info.slug

    override val contentName: String
        get() = info.name

    companion object Companion {
        /**
         * Only info and playableInfo come from the DTO, so isFavorite and vote stay null.
         */
        fun fromDto(dto: MovieDetailsDto): MovieDetailsItem {
            return MovieDetailsItem(
                info = BaseVodInfo.fromMovieDto(dto),
                playableInfo = PlayableContentInfo.fromMovieDto(dto),
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<MovieDetailsItem> {
            // Reads must mirror writeToParcel exactly. For example, isFavorite = false is written
            // as 1, 0: the flag 1 passes takeIf, and the next int 0 becomes false. A null is
            // written as a single 0 and reads back as null.
            override fun createFromParcel(source: Parcel) = MovieDetailsItem(
                source.readInt().takeIf { it != 0 }?.let { source.readInt() != 0 },
                source.readInt().takeIf { it != 0 }?.let { VoteItem.valueOf(source.readString()!!) },
                source.readParcelable<BaseVodInfo>(MovieDetailsItem::class.java.classLoader)!!,
                source.readParcelable<PlayableContentInfo>(MovieDetailsItem::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<MovieDetailsItem?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isFavorite == null) 0 else 1)
        isFavorite?.let {
            dest.writeInt(if (it) 1 else 0)
        }
        dest.writeInt(if (vote == null) 0 else 1)
        // The vote is stored by its name, so the reader can rebuild it with VoteItem.valueOf.
        vote?.let { dest.writeString(it.name) }
        dest.writeParcelable(info, flags)
        dest.writeParcelable(playableInfo, flags)
    }
}
