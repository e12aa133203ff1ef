/*
 * Holds one image entry as parsed by Gson, where the JSON keys url_template, original_width,
 * original_height and update_interval map to the renamed fields, and lets it be parceled or
 * serialized.
 */
package com.talnemex.common.content.images

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ImageDto(
    val type: String?,
    @SerializedName("url_template")
    val url: String?,
    @SerializedName("original_width")
    val width: Int?,
    @SerializedName("original_height")
    val height: Int?,
    @SerializedName("update_interval")
    val updateInterval: Int?,
) : Serializable, Parcelable {

    override fun describeContents() = 0

    /**
     * Strings go through writeString, which accepts null; each nullable Int gets a presence flag
     * first, so width null and height 720 write 0, then 1 and 720.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(url)
        if (width == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(width)
        }
        if (height == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(height)
        }
        if (updateInterval == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(updateInterval)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ImageDto> = object : Parcelable.Creator<ImageDto> {
            // Reads in exactly the write order; each flag read decides whether the next int is a
            // value or the field stays null.
            override fun createFromParcel(parcel: Parcel) = ImageDto(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
            )

            override fun newArray(size: Int) = arrayOfNulls<ImageDto>(size)
        }
    }
}
