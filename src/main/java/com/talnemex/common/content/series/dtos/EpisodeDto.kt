/*
 * Carries one episode's data, which Gson can fill from JSON through the property names and the two
 * serialized names, and passes it between Android components as a Parcelable. writeToParcel writes
 * the fields in a fixed order, and the private constructor reads them back in that same order, so
 * both must change together.
 */
package com.talnemex.common.content.series.dtos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.images.ImageDto
import com.talnemex.common.content.stream.dtos.StreamInfoDto

/**
 * The DTO of the episode
 */
data class EpisodeDto(
    val id: String,
    val slug: String,
    val name: String,
    val number: Int,
    val distribution: String?,
    val images: List<ImageDto>?,
    val markers: List<String>?,
    @SerializedName("video_file")
    val streamInfo: StreamInfoDto?,
    val downloadable: Boolean?,
    @SerializedName("content_storage_time")
    val storageTimeInDays: Int?

) : Parcelable {

    /**
     * Each nullable value except distribution and markers follows a flag int, where 0 means null.
     * The first three reads assert non-null because writeToParcel writes those strings from
     * non-null properties.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else ArrayList<ImageDto>().apply {
            // Reads the count written before the images, then parses that many ImageDto entries.
            repeat(parcel.readInt()) { add(ImageDto.CREATOR.createFromParcel(parcel)) }
        },
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else StreamInfoDto.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(slug)
        parcel.writeString(name)
        parcel.writeInt(number)
        parcel.writeString(distribution)
        if (images == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(images.size)
            images.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeStringList(markers)
        if (streamInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            streamInfo.writeToParcel(parcel, flags)
        }
        if (downloadable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is stored as an int, true as 1 and false as 0, and reading treats any
            // non-zero value as true.
            parcel.writeInt(if (downloadable) 1 else 0)
        }
        if (storageTimeInDays == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(storageTimeInDays)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<EpisodeDto> {
        override fun createFromParcel(parcel: Parcel) = EpisodeDto(parcel)

        override fun newArray(size: Int) = arrayOfNulls<EpisodeDto>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EpisodeDto> = Creator()
    }
}
