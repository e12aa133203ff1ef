/*
 * Carries a list of Parcelable items through a Parcel: writeToParcel writes the count then each
 * item, and the CREATOR reads the count and that many items back in order.
 */
package com.talnemex.common.cache

import android.os.Parcel
import android.os.Parcelable

data class ParcelableList<TItem : Parcelable>(
    private val items: List<TItem>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(items.size)
        items.forEach {
            out.writeParcelable(it, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableList<*>> = ParcelableListCreator()
    }

    class ParcelableListCreator : Parcelable.Creator<ParcelableList<*>> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ParcelableList<*> {
            val size = parcel.readInt()
            // A count of 0 makes 1..0 empty, giving an empty list.
            return ParcelableList((1..size).mapTo(mutableListOf<Parcelable?>()) {
                parcel.readParcelable<Parcelable>(ParcelableList::class.java.classLoader)
            } as List<Parcelable>)
        }

        override fun newArray(size: Int) = arrayOfNulls<ParcelableList<*>>(size)
    }
}
