/*
 * Builds a parcelable v1 banner from a DTO and the id of the page it belongs to. fromDto splits
 * the DTO's combined text position into separate vertical and horizontal gravities, and
 * Image.banner picks the poster. writeToParcel and CREATOR use one field order: id, pageId, title,
 * subtitle, poster, deeplink, vertical, horizontal. Poster and gravities get an int flag before
 * them, with 0 meaning null.
 */
package com.talnemex.common.content.banners.v1

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.images.Image
import com.talnemex.difflist.Identifiable

data class BannerV1Item(
    override val id: String,
    val pageId: String,
    val title: String?,
    val subtitle: String?,
    val poster: Image?,
    val deeplink: String?,
    val verticalGravity: VerticalBannerGravity?,
    val horizontalGravity: HorizontalBannerGravity?
) : Identifiable, Parcelable {

    enum class VerticalBannerGravity(val value: String) {
        TOP("top"),
        BOTTOM("bottom");

        companion object {
            /**
             * Uses an exact, case-sensitive compare on value; null or unrecognised strings give
             * null.
             */
            fun parse(value: String?): VerticalBannerGravity? {
                return values().firstOrNull { it.value == value }
            }
        }
    }

    enum class HorizontalBannerGravity(val value: String) {
        LEFT("left"),
        RIGHT("right"),
        CENTER("center");

        companion object {
            fun parse(value: String?): HorizontalBannerGravity? {
                return values().firstOrNull { it.value == value }
            }
        }
    }

    companion object {
        /**
         * Example: "top-left" splits into ["top","left"], giving TOP and LEFT. A string with no
         * dash, such as "center", splits into ["center"], which is both first and last, so
         * vertical is null and horizontal is CENTER.
         */
        fun fromDto(pageId: String, dto: BannerV1Dto): BannerV1Item {
            return BannerV1Item(
                id = dto.id,
                pageId = pageId,
                title = dto.title,
                subtitle = dto.subtitle,
                deeplink = dto.deeplink,
                poster = Image.banner(dto.images),
                // The text position holds the vertical part before "-" and the horizontal part after it.
                verticalGravity = dto.textPosition?.split("-")?.firstOrNull()
                    ?.let { VerticalBannerGravity.parse(it) },
                horizontalGravity = dto.textPosition?.split("-")?.lastOrNull()
                    ?.let { HorizontalBannerGravity.parse(it) }
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<BannerV1Item> = object : Parcelable.Creator<BannerV1Item> {
            // The two !! reads depend on id and pageId, which are non-null, always being written
            // first.
            override fun createFromParcel(parcel: Parcel) =
                BannerV1Item(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else VerticalBannerGravity.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else HorizontalBannerGravity.valueOf(parcel.readString()!!)
                )

            override fun newArray(size: Int) = arrayOfNulls<BannerV1Item?>(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(pageId)
        out.writeString(title)
        out.writeString(subtitle)
        if (poster == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            poster.writeToParcel(out, flags)
        }
        out.writeString(deeplink)
        // Gravities are written by enum name because valueOf reads them back; writing the
        // lowercase value instead would throw.
        if (verticalGravity == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(verticalGravity.name)
        }
        if (horizontalGravity == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(horizontalGravity.name)
        }
    }
}
