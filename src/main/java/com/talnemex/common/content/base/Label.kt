/*
 * A coloured text badge that can travel through a Parcel. It is built either from a server DTO or
 * from a Marker's resources, and DTO values override the marker defaults field by field. Colours
 * are resolved to ARGB ints when the label is built, using the application context.
 */
package com.talnemex.common.content.base

import android.os.Parcel
import android.os.Parcelable

import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt

import com.talnemex.common.TvApplication

class Label(
    val name: String,
    val textColor: Int,
    val backgroundColor: Int
) : Parcelable {

    /**
     * Field order here must match the reads in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(textColor)
        parcel.writeInt(backgroundColor)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<Label> {
        override fun createFromParcel(parcel: Parcel): Label {
            // name is never null when written, so the !! holds for parcels written by
            // writeToParcel.
            return Label(parcel.readString()!!, parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Label?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Label> = Creator()

        fun fromDto(dto: LabelDto): Label? {
            // An unknown type leaves marker null. The label still builds if the DTO supplies the
            // name and both colours; otherwise the !! throws and runCatching returns null. An
            // unparsable colour string also gives null.
            val marker = Marker.entries.firstOrNull { it.key == dto.type }
            return runCatching {
                Label(
                    name = dto.name ?: TvApplication.getInstance().getString(marker!!.nameRes),
                    textColor = dto.textColor?.toColorInt()
                        ?: ContextCompat.getColor(TvApplication.getInstance(), marker!!.textColorRes),
                    backgroundColor = dto.backgroundColor?.toColorInt()
                        ?: ContextCompat.getColor(
                            TvApplication.getInstance(),
                            marker!!.backgroundRes
                        )
                )
            }.getOrNull()
        }

        fun fromMarker(marker: Marker): Label = Label(
            name = TvApplication.getInstance().getString(marker.nameRes),
            textColor = ContextCompat.getColor(TvApplication.getInstance(), marker.textColorRes),
            backgroundColor = ContextCompat.getColor(TvApplication.getInstance(), marker.backgroundRes)
        )
    }
}
