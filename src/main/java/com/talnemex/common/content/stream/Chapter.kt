/*
 * Holds one timed segment of a stream, read by Gson from snake_case JSON keys and passed between
 * Android components as a Parcelable. The kind string decides which of the three flags is true.
 * writeToParcel and Creator must keep the same field order.
 */
package com.talnemex.common.content.stream

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Chapter(
    val name: String,
    val kind: String,
    @SerializedName("button_text")
    val buttonText: String,
    @SerializedName("begin_timestamp")
    val beginTimestampSec: Int,
    @SerializedName("end_timestamp")
    val endTimestampSec: Int
) : Parcelable {

    /**
     * Only an exact, case-sensitive match counts. An unknown kind leaves all three flags false.
     */
    val isSkipInterval
        get() = kind == "skip_interval"

    val isChapter
        get() = kind == "chapter"

    val isNextContent
        get() = kind == "next_content"

    @Suppress("Unused")
    class Creator : Parcelable.Creator<Chapter> {
        /**
         * Reads in the order writeToParcel writes: name, kind, buttonText, then the begin and end
         * seconds. Reordering either side silently swaps fields of the same type.
         */
        override fun createFromParcel(parcel: Parcel) = Chapter(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<Chapter?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Chapter> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(kind)
        out.writeString(buttonText)
        out.writeInt(beginTimestampSec)
        out.writeInt(endTimestampSec)
    }
}
