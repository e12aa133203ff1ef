/*
 * Lists the kinds of chapter, each with a string key for KeyProvider, and parcels a value by its
 * enum name.
 */
package com.talnemex.eventbasedplayer.state

import android.os.Parcel
import android.os.Parcelable
import app.security.KeyProvider

enum class ChapterType(override val key: String) : KeyProvider, Parcelable {
    SkipInterval("skip_interval"),
    NextContent("next_content"),
    Chapter("chapter");

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes name rather than key so valueOf can map it back; valueOf throws on a string
        // naming no constant.
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChapterType> = object : Parcelable.Creator<ChapterType> {
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<ChapterType>(size)
        }
    }
}
