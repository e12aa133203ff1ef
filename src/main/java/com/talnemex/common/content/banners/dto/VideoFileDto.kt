/*
 * Describes where and how a banner video may be played, mapping JSON keys through SerializedName,
 * and parcels an optional URL followed by three string lists in a fixed order.
 */
package com.talnemex.common.content.banners.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VideoFileDto(
    @SerializedName("external_player_url")
    val externalPlayerUrl: String?,
    @SerializedName("allowed_drms")
    val allowedDrms: List<String>?,
    @SerializedName("allowed_platforms")
    val allowedPlatforms: List<String>?,
    @SerializedName("allowed_protocols")
    val allowedProtocols: List<String>?,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * writeStringList stores a null list as length -1, and createStringArrayList turns that back
     * into null, so missing lists come back as null rather than empty.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(externalPlayerUrl)
        out.writeStringList(allowedDrms)
        out.writeStringList(allowedPlatforms)
        out.writeStringList(allowedProtocols)
    }

    class Creator : Parcelable.Creator<VideoFileDto> {
        /**
         * Each list comes back as a new ArrayList in the write order: DRMs, then platforms, then
         * protocols.
         */
        override fun createFromParcel(parcel: Parcel): VideoFileDto = VideoFileDto(
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList()
        )

        override fun newArray(size: Int): Array<VideoFileDto?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoFileDto> = Creator()
    }
}
