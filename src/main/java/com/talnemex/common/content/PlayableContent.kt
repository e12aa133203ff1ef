/*
 * PlayableContent describes one item the player can start: its identity, slug, type, allowed DRM
 * names, images and optional parent and channel data. It is parcelled by hand, so writeToParcel
 * and Creator.createFromParcel must move the same fields in the same order, and any change to one
 * needs the same change to the other. The nested Type enum is parcelled by constant name, and
 * Creator reads it back through Type.CREATOR. The companion factories build instances from trailer
 * and match-highlight DTOs, filling only the fields those sources provide.
 */
package com.talnemex.common.content

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.images.Image
import com.talnemex.common.content.images.ThemedImage
import com.talnemex.common.content.sport.dtos.MatchHighlightDto
import com.talnemex.common.content.stream.trailer.TrailerDto
import com.talnemex.difflist.SluggableItem

data class PlayableContent(
    override val identity: ContentIdentity,
    override val slug: String,
    val type: Type,
    val allowedDrms: List<String>,
    val logo: ThemedImage = ThemedImage(),
    val preview: Image? = null,
    val poster: Image? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val parentId: String? = null,
    val parentSlug: String? = null,
    val dvbPosition: Int? = null,
    val isOffline: Boolean = false
) : WithContentIdentity, SluggableItem, Parcelable {

    /**
     * These flags are computed once from type when the object is built, so they cannot drift from
     * it.
     */
    val isChannel = type == Type.CHANNEL

    /**
     * Has audio content, but no video
     */
    val isAudioOnly = type == Type.AUDIOSHOW || type == Type.AUDIOSHOW_PART || type == Type.RADIO_STATION

    val isCatchUp = type == Type.CATCHUP

    /**
     * Taken from identity at construction to satisfy the inherited id property, so id and
     * identity.id always match.
     */
    override val id: String = identity.id

    /**
     * apiType holds a per-type string, but parcelling uses the constant name instead, so renaming
     * a constant stops older parcels from being read back.
     */
    enum class Type(val apiType: String) : Parcelable {
        MOVIE("movies"),
        TRAILER("extra_videos"),
        EPISODE("episodes"),
        CHANNEL("channels"),
        CATCHUP("program_events"),
        HIGHLIGHT("competitions/highlights"),
        NEWS("news"),
        AUDIOSHOW("audioshows"),
        RADIO_STATION("radio_stations"),
        AUDIOSHOW_PART("parts");

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        class Creator : Parcelable.Creator<Type> {
            override fun createFromParcel(parcel: Parcel): Type {
                // valueOf throws IllegalArgumentException for an unknown name, and the !! throws
                // if the parcel held a null string.
                return Type.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Type?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Type> = Creator()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(identity, flags)
        dest.writeString(slug)
        // Writes the enum name as a string; createFromParcel reads it back through Type.CREATOR at
        // the same position.
        type.writeToParcel(dest, flags)
        dest.writeStringList(allowedDrms)
        dest.writeParcelable(logo, flags)
        dest.writeParcelable(preview, flags)
        dest.writeParcelable(poster, flags)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(parentId)
        dest.writeString(parentSlug)
        // A nullable Int is written as a presence flag followed by the value: dvbPosition 5 writes
        // 1 then 5, and null writes only 0.
        dvbPosition?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        // The Boolean goes out as an Int, and the reader treats any non-zero value as true.
        dest.writeInt(if (isOffline) 1 else 0)
    }

    class Creator : Parcelable.Creator<PlayableContent> {
        /**
         * Arguments are evaluated in the order written, which matches the write order; the !!
         * reads are for constructor parameters that are non-null, so the writer always put a value
         * there.
         */
        override fun createFromParcel(parcel: Parcel) = PlayableContent(
                identity = parcel.readParcelable<ContentIdentity>(PlayableContent::class.java.classLoader)!!,
                slug = parcel.readString()!!,
                type = Type.CREATOR.createFromParcel(parcel),
                allowedDrms = parcel.createStringArrayList()!!,
                logo = parcel.readParcelable<ThemedImage>(PlayableContent::class.java.classLoader)!!,
                preview = parcel.readParcelable<Image>(PlayableContent::class.java.classLoader),
                poster = parcel.readParcelable<Image>(PlayableContent::class.java.classLoader),
                title = parcel.readString(),
                subtitle = parcel.readString(),
                parentId = parcel.readString(),
                parentSlug = parcel.readString(),
                dvbPosition = if (parcel.readInt() == 0) null else parcel.readInt(),
                isOffline = parcel.readInt() != 0
            )

        /**
         * Required by Parcelable.Creator for array creation; every slot starts as null.
         */
        override fun newArray(size: Int): Array<PlayableContent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayableContent> = Creator()

        /**
         * The slug is the trailer id with a "trailer-" prefix, so id "42" gives "trailer-42"; a
         * trailer without stream info gets an empty DRM list, and the logo stays at its default.
         */
        fun fromTrailer(trailer: TrailerDto, image: Image?) = PlayableContent(
            identity = ContentIdentity.trailer(trailer.id),
            slug = "trailer-${trailer.id}",
            type = Type.TRAILER,
            allowedDrms = trailer.streamInfo?.drms ?: emptyList(),
            preview = image,
            title = trailer.name
        )

        /**
         * The highlight id is reused as the slug, and the DRM list is always empty.
         */
        fun fromHighlight(highlight: MatchHighlightDto) = PlayableContent(
            identity = ContentIdentity.highlight(highlight.id),
            slug = highlight.id,
            type = Type.HIGHLIGHT,
            allowedDrms = emptyList(),
            preview = Image.preview(highlight.images),
            title = highlight.title
        )
    }
}
