/*
 * Parcelable snapshot of a cards list that DbCache stores and restores. writeToParcel and Creator
 * must keep the same field order: the item count, then each CardInfo, then hasMore written as 1 or
 * 0.
 */
package com.talnemex.common.content

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.cards.CardInfo

data class CardsCachedItems(
    val items: List<CardInfo>,
    val hasMore: Boolean
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(items.size)
        items.forEach {
            out.writeParcelable(it, flags)
        }
        out.writeInt(if (hasMore) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardsCachedItems> = Creator()
    }

    class Creator : Parcelable.Creator<CardsCachedItems> {
        override fun createFromParcel(parcel: Parcel): CardsCachedItems {
            // Reads exactly as many entries as the leading count says, using this class's class
            // loader to resolve CardInfo when unparceling.
            val items = (0 until parcel.readInt()).map {
                parcel.readParcelable<CardInfo>(CardsCachedItems::class.java.classLoader)
            }
            val hasMore = parcel.readInt() != 0
            @Suppress("UNCHECKED_CAST")
            return CardsCachedItems(items as List<CardInfo>, hasMore)
        }

        override fun newArray(size: Int): Array<CardsCachedItems?> = arrayOfNulls(size)
    }
}
