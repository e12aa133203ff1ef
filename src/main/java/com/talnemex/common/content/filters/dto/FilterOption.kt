/*
 * Holds one selectable filter choice and makes it Parcelable by hand, using its value as its
 * identity in lists.
 */
package com.talnemex.common.content.filters.dto

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.difflist.Identifiable
import java.io.Serializable

data class FilterOption(
    val name: String,
    val value: String,
) : Serializable, Parcelable, Identifiable {
    /**
     * Two options with the same value count as the same item even when their names differ.
     */
    override val id: String get() = value

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(name)
        writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterOption> = object : Parcelable.Creator<FilterOption> {
            // Reads name then value, matching writeToParcel's order; a null string in the parcel
            // makes this throw.
            override fun createFromParcel(source: Parcel): FilterOption = FilterOption(
                source.readString()!!,
                source.readString()!!
            )

            override fun newArray(size: Int): Array<FilterOption?> = arrayOfNulls(size)
        }
    }
}
