/*
 * Holds up to three optional numeric ratings and parcels each one as a presence int, followed by
 * its float only when non-null; createFromParcel reads in exactly that order.
 */
package com.talnemex.common.content.banners.dto

import android.os.Parcel
import android.os.Parcelable

data class LinkedContentRatingDto(
    val imdb: Float?,
    val kinopoisk: Float?,
    val users: Float?,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Example: imdb=7.5, kinopoisk=null, users=8.0 writes 1, 7.5, 0, 1, 8.0, which is five values
     * with no float slot for the missing rating.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (imdb == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeFloat(imdb)
        }
        if (kinopoisk == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeFloat(kinopoisk)
        }
        if (users == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeFloat(users)
        }
    }

    class Creator : Parcelable.Creator<LinkedContentRatingDto> {
        /**
         * Each readInt decides whether a float follows; reading a float after a 0 flag would shift
         * every later field.
         */
        override fun createFromParcel(parcel: Parcel): LinkedContentRatingDto = LinkedContentRatingDto(
            if (parcel.readInt() == 0) null else parcel.readFloat(),
            if (parcel.readInt() == 0) null else parcel.readFloat(),
            if (parcel.readInt() == 0) null else parcel.readFloat()
        )

        override fun newArray(size: Int): Array<LinkedContentRatingDto?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkedContentRatingDto> = Creator()
    }
}
