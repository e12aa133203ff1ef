/*
 * Holds one content certification rating whose fields are all optional, copies it from a rating
 * DTO, and passes it through a Parcel. From a list of DTOs it picks the one marked default,
 * otherwise the first, otherwise nothing. Nullable numbers and booleans are written with a
 * presence flag first, so null survives the round trip.
 */
package com.talnemex.common.content.base

import android.os.Parcel
import android.os.Parcelable

import com.talnemex.common.content.base.dtos.CertificationRatingDto

data class RatingItem(
    val system: String?,
    val tag: String?,
    val minimumAge: Int?,
    val mayBeInappropriate: Boolean?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(system)
        out.writeString(tag)
        // Flag 0 means null; flag 1 is followed by the age value.
        if (minimumAge == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(minimumAge)
        }
        if (mayBeInappropriate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // After its own presence flag, the boolean is stored as an int, 1 for true and 0 for
            // false.
            out.writeInt(if (mayBeInappropriate) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RatingItem> = object : Parcelable.Creator<RatingItem> {
            // Reads in write order; the flag read inside each if decides whether a second int is
            // consumed.
            override fun createFromParcel(parcel: Parcel): RatingItem = RatingItem(
                system = parcel.readString(),
                tag = parcel.readString(),
                minimumAge = if (parcel.readInt() == 0) null else parcel.readInt(),
                mayBeInappropriate = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            )

            override fun newArray(size: Int): Array<RatingItem?> = arrayOfNulls(size)
        }

        fun fromDto(dto: CertificationRatingDto): RatingItem =
            RatingItem(
                system = dto.system,
                tag = dto.tag,
                minimumAge = dto.minimumAge,
                mayBeInappropriate = dto.mayBeInappropriate
            )

        fun fromDto(list: List<CertificationRatingDto>?): RatingItem? {
            // A default value of null or false counts as not default, and a null or empty list
            // returns null. For example, with [A(default=false), B(default=true)] the choice is B,
            // and with [A, B] and no defaults it is A.
            val dto = list?.firstOrNull { it.default == true }
                ?: list?.firstOrNull()
                ?: return null
            return fromDto(dto)
        }
    }
}
