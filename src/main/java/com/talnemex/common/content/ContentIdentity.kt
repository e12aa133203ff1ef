/*
 * Identifies a content item by its id and ContentType, and supports kotlinx serialization, Java
 * serialization and Android parceling. Parceling writes the id string first and then has
 * ContentType write its enum name. CREATOR reads the two values back in that same order. The
 * companion factories build an identity for one fixed type, and the predicates test which group of
 * types it belongs to.
 */
package com.talnemex.common.content

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.difflist.Identifiable
import kotlinx.serialization.Serializable

@Serializable
data class ContentIdentity(override val id: String, val type: ContentType) : Identifiable,
    java.io.Serializable, Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // This must follow the id, because CREATOR reads the string first and then the type.
        type.writeToParcel(out, flags)
    }

    override fun describeContents() = 0

    fun isAudio() = type in listOf(
        ContentType.AUDIOSHOWS,
        ContentType.AUDIOSHOW_PARTS,
        ContentType.RADIO_STATIONS
    )

    fun isMovie() = type == ContentType.MOVIES
    /**
     * This member counts only CHANNELS, while the nullable extension below also counts
     * PROGRAM_EVENTS.
     */
    fun isChannel() = type == ContentType.CHANNELS
    /**
     * Both series and their episodes count as serial content, but SEASONS does not.
     */
    fun isSerial() = type == ContentType.SERIES || type == ContentType.EPISODES
    fun isMovieOrSerial() =
        type == ContentType.MOVIES || type == ContentType.SERIES || type == ContentType.EPISODES
    fun isTrailer() = type == ContentType.TRAILER

    companion object {
        fun actors(id: String) = ContentIdentity(id, ContentType.ACTORS)

        fun audioshow(id: String) = ContentIdentity(id, ContentType.AUDIOSHOWS)

        fun audioshowPart(id: String) = ContentIdentity(id, ContentType.AUDIOSHOW_PARTS)

        fun channel(id: String) = ContentIdentity(id, ContentType.CHANNELS)

        fun episode(id: String) = ContentIdentity(id, ContentType.EPISODES)

        fun event(id: String) = ContentIdentity(id, ContentType.PROGRAM_EVENTS)

        fun highlight(id: String) = ContentIdentity(id, ContentType.HIGHLIGHT)

        fun match(id: String) = ContentIdentity(id, ContentType.MATCH)

        fun movie(id: String) = ContentIdentity(id, ContentType.MOVIES)

        fun news(id: String) = ContentIdentity(id, ContentType.NEWS)

        fun series(id: String) = ContentIdentity(id, ContentType.SERIES)

        fun trailer(id: String) = ContentIdentity(id, ContentType.TRAILER)

        @JvmField
        val CREATOR = object : Parcelable.Creator<ContentIdentity> {
            override fun createFromParcel(inParcel: Parcel) = ContentIdentity(
                inParcel.readString()!!,
                ContentType.CREATOR.createFromParcel(inParcel)
            )

            override fun newArray(size: Int): Array<ContentIdentity?> = arrayOfNulls(size)
        }
    }
}

// Program events count as channel content here; a null identity is never a channel.
fun ContentIdentity?.isChannel(): Boolean =
    this != null && listOf(ContentType.CHANNELS, ContentType.PROGRAM_EVENTS).contains(type)
