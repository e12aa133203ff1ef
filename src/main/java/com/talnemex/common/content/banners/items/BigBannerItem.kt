/*
 * Builds a big banner model from a BannerDto and passes it between Android components as a
 * Parcelable. fromDto maps the DTO fields, converting the text position key to an enum and the
 * rotation delay from seconds to milliseconds. writeToParcel writes every field in a fixed order
 * and Creator.createFromParcel reads them back in that same order, so the two must change
 * together.
 */
package com.talnemex.common.content.banners.items

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.banners.dto.BannerDto
import com.talnemex.common.content.banners.dto.BannerTextBlockDto
import com.talnemex.common.content.banners.dto.BannerVideoDto
import com.talnemex.common.content.base.ContentElement
import com.talnemex.common.content.images.Image
import com.talnemex.common.content.stream.StreamItem
import com.talnemex.difflist.Identifiable
import java.util.concurrent.TimeUnit

/**
 * Delay before the big banner video starts.
 */
const val bigBannerVideoStartDelay = 500L

/**
 * streamItem defaults to null and fromDto never sets it, so only an explicit constructor argument
 * or a parcel round trip carries one.
 */
data class BigBannerItem(
    override val id: String,
    val image: Image?,
    val logo: Image?,
    val deeplink: String?,
    val imageTitle: Boolean,
    val textBlockPosition: TextBlockPosition?,
    val bigScreenTextBlock: BannerTextBlockDto?,
    val mobileScreenTextBlock: BannerTextBlockDto?,
    val rotationDelayMs: Long?,
    val video: BannerVideoDto?,
    val streamItem: StreamItem? = null
) : Identifiable, ContentElement, Parcelable {

    override fun describeContents() = 0

    /**
     * Each nullable object field is written as a flag int (0 for null, 1 for present), followed by
     * the value only when it is present; deeplink has no flag because writeString accepts null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        if (image == null) writeInt(0) else {
            writeInt(1)
            image.writeToParcel(out, flags)
        }
        if (logo == null) writeInt(0) else {
            writeInt(1)
            logo.writeToParcel(out, flags)
        }
        writeString(deeplink)
        writeInt(if (imageTitle) 1 else 0)
        // The enum is written by its name, and Creator restores it with valueOf, which throws if
        // the name matches no constant.
        if (textBlockPosition == null) writeInt(0) else {
            writeInt(1)
            writeString(textBlockPosition.name)
        }
        if (bigScreenTextBlock == null) writeInt(0) else {
            writeInt(1)
            bigScreenTextBlock.writeToParcel(out, flags)
        }
        if (mobileScreenTextBlock == null) writeInt(0) else {
            writeInt(1)
            mobileScreenTextBlock.writeToParcel(out, flags)
        }
        // The value is already in milliseconds here, so it is written unchanged.
        if (rotationDelayMs == null) writeInt(0)
        else {
            writeInt(1)
            writeLong(rotationDelayMs)
        }
        if (video == null) writeInt(0)
        else {
            writeInt(1)
            video.writeToParcel(out, flags)
        }
        if (streamItem == null) writeInt(0)
        else {
            writeInt(1)
            streamItem.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BigBannerItem> = Creator()

        /**
         * An unknown textPosition key gives a null position rather than an error, and a missing
         * imageTitle becomes false. For example, rotationDelayS of 5 becomes 5000 ms.
         */
        fun fromDto(dto: BannerDto) = BigBannerItem(
            id = dto.id,
            image = Image.bannerBig(dto.images),
            logo = Image.contentLogo(dto.images),
            deeplink = dto.deeplink,
            imageTitle = dto.imageTitle ?: false,
            textBlockPosition = dto.textPosition?.let { textPosition ->
                TextBlockPosition.values().find { it.key == textPosition }
            },
            bigScreenTextBlock = dto.bigScreenTextBlock,
            mobileScreenTextBlock = dto.mobileScreenTextBlock,
            rotationDelayMs = dto.rotationDelayS?.let { TimeUnit.SECONDS.toMillis(it.toLong()) },
            video = dto.bannerVideo
        )
    }

    class Creator : Parcelable.Creator<BigBannerItem> {
        /**
         * Reads must mirror writeToParcel exactly, taking each flag before its value; id is
         * asserted non-null, so a parcel holding a null id throws.
         */
        override fun createFromParcel(parcel: Parcel) = BigBannerItem(
            id = parcel.readString()!!,
            image = if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
            logo = if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
            deeplink = parcel.readString(),
            imageTitle = parcel.readInt() != 0,
            textBlockPosition = if (parcel.readInt() == 0) null else TextBlockPosition.valueOf(parcel.readString()!!),
            bigScreenTextBlock = if (parcel.readInt() == 0) null else BannerTextBlockDto.CREATOR.createFromParcel(
                parcel
            ),
            mobileScreenTextBlock = if (parcel.readInt() == 0) null else BannerTextBlockDto.CREATOR.createFromParcel(
                parcel
            ),
            rotationDelayMs = if (parcel.readInt() == 0) null else parcel.readLong(),
            video = if (parcel.readInt() == 0) null else BannerVideoDto.CREATOR.createFromParcel(parcel),
            streamItem = if (parcel.readInt() == 0) null else StreamItem.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<BigBannerItem>(size)
    }
}
