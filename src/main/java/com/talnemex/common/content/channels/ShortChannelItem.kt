/*
 * Represents a channel in short form: it is built from a ShortChannelDto by fromDto, turned into a
 * CardInfo for card display, and sent through Android Parcels by hand. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order. Each nullable field is
 * written as an int flag (0 for null, 1 for present), followed by the value only when it is
 * present.
 */
package com.talnemex.common.content.channels

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.base.Label
import com.talnemex.common.content.base.Marker
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.base.dtos.ItemWithNameDto
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.channels.dtos.ShortChannelDto
import com.talnemex.common.content.events.dto.CatchupAvailabilityDto
import com.talnemex.common.content.events.items.PeriodItem
import com.talnemex.common.content.images.CardImages
import com.talnemex.common.content.images.Image
import com.talnemex.common.content.images.ThemedImage
import com.talnemex.difflist.SluggableItem
import java.io.Serializable

data class ShortChannelItem(override val id: String, override val slug: String, val name: String, val favorite: Boolean, val logo: ThemedImage, val preview: Image?, val catchupPeriod: PeriodItem?, val marker: Marker?, val dvbPosition: Int? = null, val genres: List<String>, val countries: List<String>, val language: String?) : SluggableItem, WithContentIdentity, Serializable, Parcelable {
    /**
     * The identity is derived only from id, so two items with the same id share the same channel
     * identity.
     */
    override val identity = ContentIdentity.channel(id)
    /**
     * The card title uses nameWithPosition, the preview becomes the 16:9 card image and the logo
     * the icon. A label is attached only when a marker is set.
     */
    fun toCardInfo() = CardInfo(this.id, "", this.nameWithPosition, resourceId = this.id, deeplink = null, inappropriate = false, progress = null, contentType = ContentType.CHANNELS, contentImage = CardImages(card16By9 = this.preview), cardIcon = this.logo, label = this.marker?.let { Label.fromMarker(it) })
    /**
     * With dvbPosition 5 and name "News" this gives "5 News". A null position gives just "News".
     */
    val nameWithPosition: String
        get() = this.dvbPosition?.let { pos -> "$pos ${name}" } ?: name
    override fun describeContents() = 0
    /**
     * The write order here fixes the read order in Creator. Adding, removing or reordering a field
     * on one side only would shift every read after it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.id)
        out.writeString(this.slug)
        out.writeString(this.name)
        out.writeInt(if (this.favorite) 1 else 0)
        this.logo.writeToParcel(out, flags)
        val preview_ = this.preview
        if (preview_ == null) out.writeInt(0)
        else {
            out.writeInt(1)
            preview_.writeToParcel(out, flags)
        }
        val catchupPeriod_ = this.catchupPeriod
        if (catchupPeriod_ == null) out.writeInt(0)
        else {
            out.writeInt(1)
            catchupPeriod_.writeToParcel(out, flags)
        }
        val marker_ = this.marker
        if (marker_ == null) out.writeInt(0)
        else {
            out.writeInt(1)
            // The marker is stored by its enum constant name and read back with Marker.valueOf.
            // Renaming a constant makes older parcels fail to read.
            out.writeString(marker_.name)
        }
        val dvbPosition_ = this.dvbPosition
        if (dvbPosition_ == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(dvbPosition_)
        }
        // genres and countries are never null here. They are written as string lists and rebuilt
        // with createStringArrayList.
        out.writeStringList(this.genres)
        out.writeStringList(this.countries)
        out.writeString(this.language)
    }

    class Creator : Parcelable.Creator<ShortChannelItem> {
        /**
         * The reads mirror writeToParcel step by step. A missing id, slug, name or marker string
         * throws through the non-null assertions.
         */
        override fun createFromParcel(parcel: Parcel) = ShortChannelItem(
            id = parcel.readString()!!,
            slug = parcel.readString()!!,
            name = parcel.readString()!!,
            favorite = parcel.readInt() != 0,
            logo = ThemedImage.CREATOR.createFromParcel(parcel)!!,
            preview = if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
            catchupPeriod = if (parcel.readInt() == 0) null else PeriodItem.CREATOR.createFromParcel(parcel),
            marker = if (parcel.readInt() == 0) null else Marker.valueOf(parcel.readString()!!),
            dvbPosition = if (parcel.readInt() == 0) null else parcel.readInt(),
            genres = parcel.createStringArrayList()!!,
            countries = parcel.createStringArrayList()!!,
            language = parcel.readString())

        override fun newArray(size: Int): Array<ShortChannelItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ShortChannelItem> = Creator()

        /**
         * favorite always starts as false. catchupPeriod is set only when the availability says
         * available and has a period. marker is the enum whose key equals the first DTO marker,
         * and null if none match. Missing genres or countries become empty lists, and language
         * keeps only its id.
         */
        fun fromDto(dto: ShortChannelDto) = ShortChannelItem(
            id = dto.id,
            slug = dto.slug,
            name = dto.name,
            favorite = false,
            logo = ThemedImage(Image.logo(dto.images), Image.logoDarkTheme(dto.images)),
            preview = Image.livePreview(dto.preview),
            dvbPosition = dto.dvbPosition,
            catchupPeriod = dto.catchupAvailability?.let { ca -> ca.takeIf(CatchupAvailabilityDto::available)?.period?.let { PeriodItem.fromDto(it) } },
            marker = Marker.values().firstOrNull { it.key == dto.markers?.firstOrNull() },
            language = dto.language?.id,
            genres = dto.genres?.map(ItemWithNameDto::id) ?: emptyList(),
            countries = dto.countries?.map(ItemWithNameDto::id) ?: emptyList())
    }
}
