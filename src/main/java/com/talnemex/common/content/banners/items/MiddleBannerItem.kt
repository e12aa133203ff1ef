/*
 * Turns a banner DTO into a middle banner item that can be shown as a content element and passed
 * through an Android Parcel. fromDto copies the DTO fields, picks the image with
 * Image.bannerMiddle and maps the raw text position string onto a TextBlockPosition. writeToParcel
 * and CREATOR share one fixed field order: id, image, deeplink, position, big-screen block, mobile
 * block. Before each nullable object field comes an int flag, where 0 means null and 1 means a
 * value follows, so both sides must change together.
 */
package com.talnemex.common.content.banners.items

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.banners.dto.BannerDto
import com.talnemex.common.content.banners.dto.BannerTextBlockDto
import com.talnemex.common.content.base.ContentElement
import com.talnemex.common.content.images.Image
import com.talnemex.difflist.Identifiable

data class MiddleBannerItem(
    override val id: String,
    val image: Image?,
    val deeplink: String?,
    val textBlockPosition: TextBlockPosition?,
    val bigScreenTextBlock: BannerTextBlockDto?,
    val mobileScreenTextBlock: BannerTextBlockDto?,
) : Identifiable, ContentElement, Parcelable {

    companion object {
        /**
         * The position is found by comparing the string with each entry's key, so "align-right"
         * gives ALIGN_RIGHT; a null or unknown string gives null instead of throwing.
         */
        fun fromDto(dto: BannerDto): MiddleBannerItem {
            return MiddleBannerItem(
                id = dto.id,
                image = Image.bannerMiddle(dto.images),
                deeplink = dto.deeplink,
                textBlockPosition = dto.textPosition?.let { position ->
                    TextBlockPosition.entries.firstOrNull { it.key == position }
                },
                bigScreenTextBlock = dto.bigScreenTextBlock,
                mobileScreenTextBlock = dto.mobileScreenTextBlock
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MiddleBannerItem> = object : Parcelable.Creator<MiddleBannerItem> {
            override fun createFromParcel(parcel: Parcel) =
                MiddleBannerItem(
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else TextBlockPosition.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else BannerTextBlockDto.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else BannerTextBlockDto.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int) = arrayOfNulls<MiddleBannerItem?>(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // Flag 1 tells createFromParcel that the Image's own parcel data comes next.
        if (image == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            image.writeToParcel(out, flags)
        }

        // writeString handles null by itself and readString gives the null back, so deeplink needs
        // no flag.
        out.writeString(deeplink)

        if (textBlockPosition == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The enum name is written, not its key, because the reader rebuilds it with valueOf,
            // which would throw on "align-left".
            out.writeString(textBlockPosition.name)
        }

        if (bigScreenTextBlock == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            bigScreenTextBlock.writeToParcel(out, flags)
        }

        if (mobileScreenTextBlock == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mobileScreenTextBlock.writeToParcel(out, flags)
        }
    }
}
