/*
 * Wraps a list of BlackoutItem so the whole list can be parcelled in one piece. writeToParcel
 * writes the count and then each item in order. CREATOR reads the count back and rebuilds that
 * many items from the same parcel.
 */
package com.talnemex.common.content.channels.blackouts

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class BlackoutItems(
    val items: List<BlackoutItem>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BlackoutItems> {
            override fun createFromParcel(parcel: Parcel): BlackoutItems {
                // The count sizes the list, and a count of zero yields an empty list without
                // reading any item.
                val size = parcel.readInt()
                val items = ArrayList<BlackoutItem>(size)
                for (i in 0 until size) {
                    items.add(BlackoutItem.CREATOR.createFromParcel(parcel))
                }
                return BlackoutItems(items)
            }

            override fun newArray(size: Int): Array<BlackoutItems?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeInt(items.size)
        items.forEach { it.writeToParcel(out, flag) }
    }
}
