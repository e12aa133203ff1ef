/*
 * Holds one named span of playback, from beginTimestampMs to endTimestampMs, with its ChapterType
 * and button label, and compares by all five fields. It is Parcelable: writeToParcel writes the
 * fields in a fixed order and CREATOR reads them back in that same order. The type is handed to
 * ChapterType's own parcel methods.
 */
package com.talnemex.eventbasedplayer.state

import android.os.Parcel
import android.os.Parcelable

class Chapter(
    val name: String,
    val type: ChapterType,
    val buttonText: String,
    val beginTimestampMs: Int,
    val endTimestampMs: Int
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Chapter) return false

        if (name != other.name) return false
        if (type != other.type) return false
        if (buttonText != other.buttonText) return false
        if (beginTimestampMs != other.beginTimestampMs) return false
        if (endTimestampMs != other.endTimestampMs) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + buttonText.hashCode()
        result = 31 * result + beginTimestampMs
        result = 31 * result + endTimestampMs
        return result
    }

    override fun toString(): String {
        return "Chapter(name=$name, type=$type, buttonText=$buttonText, beginTimestampMs=$beginTimestampMs, endTimestampMs=$endTimestampMs)"
    }

    override fun describeContents(): Int = 0

    /**
     * Fields must be written in exactly the order createFromParcel reads them; swapping two writes
     * would shift every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        type.writeToParcel(out, flags)
        out.writeString(buttonText)
        out.writeInt(beginTimestampMs)
        out.writeInt(endTimestampMs)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Chapter> = object : Parcelable.Creator<Chapter> {
            // The !! on each readString throws if the parcel holds a null string where a name or
            // label is expected.
            override fun createFromParcel(parcel: Parcel) = Chapter(
                name = parcel.readString()!!,
                type = ChapterType.CREATOR.createFromParcel(parcel),
                buttonText = parcel.readString()!!,
                beginTimestampMs = parcel.readInt(),
                endTimestampMs = parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<Chapter>(size)
        }
    }
}
