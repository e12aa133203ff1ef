/*
 * Lists the DRM schemes and platforms a stream allows, read from JSON by Gson and made Parcelable
 * so it can be passed between Android components.
 */
package com.talnemex.common.content.stream.dtos

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StreamInfoDto(
    @SerializedName("allowed_drms")
    val drms: List<String>?,
    @SerializedName("allowed_platforms")
    val platforms: List<String>?
) : Parcelable {

    /**
     * Reads both lists in the same order that writeToParcel writes them; swapping either side
     * would mix up drms and platforms.
     */
    constructor(parcel: Parcel) : this(
        drms = parcel.createStringArrayList(),
        platforms = parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(drms)
        parcel.writeStringList(platforms)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up that static field to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<StreamInfoDto> {
        override fun createFromParcel(parcel: Parcel): StreamInfoDto {
            return StreamInfoDto(parcel)
        }

        override fun newArray(size: Int): Array<StreamInfoDto?> {
            return arrayOfNulls(size)
        }
    }
}
