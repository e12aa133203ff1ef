/*
 * Carries a banner's title, subtitle, button text, optional ratings and extra info, read from JSON
 * by Gson and passed between Android components as a Parcelable; writeToParcel and
 * Creator.createFromParcel must keep the same field order, because a Parcel has no field names.
 */
package com.talnemex.common.content.banners.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BannerTextBlockDto(
    val title: String?,
    val subtitle: String?,
    @SerializedName("button_text")
    val buttonText: String?,
    val ratings: LinkedContentRatingDto?,
    @SerializedName("other_data")
    val info: String?,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Nullable strings go straight to writeString, since Parcel records a null string itself; only
     * the nested ratings object needs its own presence flag.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(subtitle)
        out.writeString(buttonText)
        // A leading int marks whether the ratings block is present
        if (ratings == null) out.writeInt(0) else {
            out.writeInt(1)
            ratings.writeToParcel(out, flags)
        }
        out.writeString(info)
    }

    /**
     * Reads back in the write order; a 0 flag yields null ratings without consuming any rating
     * bytes, so info is read next.
     */
    class Creator : Parcelable.Creator<BannerTextBlockDto> {
        override fun createFromParcel(parcel: Parcel): BannerTextBlockDto = BannerTextBlockDto(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else LinkedContentRatingDto.CREATOR.createFromParcel(parcel),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<BannerTextBlockDto?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks when
         * unparcelling this type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BannerTextBlockDto> = Creator()
    }
}
