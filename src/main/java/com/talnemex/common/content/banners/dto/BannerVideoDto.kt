/*
 * Describes a banner video by id, name and type plus an optional file, parcelled in the order id,
 * name, type, then a presence int and the nested VideoFileDto.
 */
package com.talnemex.common.content.banners.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BannerVideoDto(
    val id: String,
    val name: String,
    val type: String,
    @SerializedName("video_file")
    val videoFile: VideoFileDto?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(type)
        // When the flag is 1, the VideoFileDto writes its own fields right after it, so its write
        // order must match VideoFileDto.CREATOR's reads.
        if (videoFile == null) out.writeInt(0) else {
            out.writeInt(1)
            videoFile.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<BannerVideoDto> {
        /**
         * The three !! reads throw NullPointerException if the string read back is null, so id,
         * name and type must be non-null whenever the object is parcelled.
         */
        override fun createFromParcel(parcel: Parcel): BannerVideoDto = BannerVideoDto(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else VideoFileDto.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<BannerVideoDto?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BannerVideoDto> = Creator()
    }
}
