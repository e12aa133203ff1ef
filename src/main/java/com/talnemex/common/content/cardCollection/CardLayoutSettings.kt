/*
 * Holds the layout type of a card collection and whether subtitles are hidden, built from the DTO
 * with defaults, and can travel through a Parcel or Serializable.
 */
package com.talnemex.common.content.cardCollection

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class CardLayoutSettings(val type: CardLayoutType, val withoutSubtitles: Boolean) : Serializable, Parcelable {

    override fun describeContents() = 0

    /**
     * The type is written first and the flag second, as 1 or 0, and createFromParcel reads them
     * back in that same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        type.writeToParcel(out, flags)
        out.writeInt(if (withoutSubtitles) 1 else 0)
    }

    class Creator : Parcelable.Creator<CardLayoutSettings> {

        /**
         * The type is read through CardLayoutType's creator, and any nonzero int counts as true.
         */
        override fun createFromParcel(parcel: Parcel): CardLayoutSettings {
            return CardLayoutSettings(
                type = CardLayoutType.CREATOR.createFromParcel(parcel),
                withoutSubtitles = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CardLayoutSettings?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardLayoutSettings> = Creator()

        /**
         * A null DTO or a null disableText leaves subtitles shown. For example, layout "square"
         * with disable_text true gives SQUARE with withoutSubtitles true.
         */
        fun fromDto(dto: CardLayoutSettingsDto?): CardLayoutSettings {
            // Unknown or missing layout keys fall back to the horizontal layout
            val type = dto?.layout?.let { layout ->
                CardLayoutType.values().firstOrNull { it.key == layout }
            } ?: CardLayoutType.HORIZONTAL
            return CardLayoutSettings(
                type = type,
                withoutSubtitles = dto?.disableText ?: false
            )
        }
    }
}
