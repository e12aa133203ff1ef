/*
 * Holds trailer data mapped from JSON by Gson, with the video file kept as optional stream info,
 * and passes it between Android components as a Parcelable. The creator reads the fields back in
 * exactly the order writeToParcel writes them, so the two must change together.
 */
package com.talnemex.common.content.stream.trailer

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.images.ImageDto
import com.talnemex.common.content.stream.dtos.StreamInfoDto

class TrailerDto(
    val id: String,
    val name: String,
    val images: List<ImageDto>,
    val type: String,
    @SerializedName("video_file")
    val streamInfo: StreamInfoDto?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrailerDto> {
            override fun createFromParcel(parcel: Parcel) = TrailerDto(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                images = List(parcel.readInt()) { ImageDto.CREATOR.createFromParcel(parcel) },
                type = parcel.readString()!!,
                streamInfo = if (parcel.readInt() == 0) null else StreamInfoDto.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<TrailerDto?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        // The count goes first so the creator can rebuild the list by parsing exactly that many
        // images, for example 2 followed by two image records.
        out.writeInt(images.size)
        images.forEach { it.writeToParcel(out, flags) }
        out.writeString(type)
        // A flag of 1 comes before the stream info, and a flag of 0 stands alone for null; the
        // creator reads this int to decide whether to parse stream info.
        streamInfo?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }
}
