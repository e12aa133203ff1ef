/*
 * Makes a list of big banner items Parcelable by writing the item count, then each item's own
 * data, and reading both back in that same order.
 */
package com.talnemex.common.content.banners

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.banners.items.BigBannerItem

// Parcelable wrapper around a list of big banner items.
internal data class BigBannerItemList(
    val items: List<BigBannerItem>,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count must come before the items, since createFromParcel reads it to know how many
        // item payloads follow, e.g. 3 and then three items.
        dest.writeInt(items.size)
        items.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<BigBannerItemList> {
        override fun createFromParcel(parcel: Parcel): BigBannerItemList {
            val itemsSize = parcel.readInt()
            val items = ArrayList<BigBannerItem>(itemsSize)
            repeat(itemsSize) {
                items += BigBannerItem.CREATOR.createFromParcel(parcel)
            }
            return BigBannerItemList(items)
        }

        override fun newArray(size: Int): Array<BigBannerItemList?> =
            arrayOfNulls(size)
    }
}
