/*
 * Builds the Android settings from AndroidConfigDto with defaults filled in, and carries them as a
 * Parcelable. Creator.createFromParcel must read fields in exactly the order writeToParcel writes
 * them: channel list, loading limit, timeout.
 */
package com.talnemex.common.configs.android

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.ResourceIntIds
import com.talnemex.common.TvApplication
import java.io.Serializable

data class AndroidConfigItem(
    val recommendationChannels: List<RecommendationChannelDto>?,
    val collectionItemsLoadingLimit: Int,
    val adultCheckTimeoutSecs: Int?,
) : Serializable, Parcelable {
    override fun describeContents() = 0

    /**
     * Each nullable field is preceded by a flag, 1 or 0; two channels and a null timeout write 1,
     * 2, two parcelables, the limit, then 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        recommendationChannels?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { out.writeParcelable(it, flags) }
        } ?: out.writeInt(0)
        out.writeInt(collectionItemsLoadingLimit)
        adultCheckTimeoutSecs?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
    }

    class Creator : Parcelable.Creator<AndroidConfigItem> {
        /**
         * The cast below treats readParcelable's nullable results as non-null, hence the
         * suppression.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = AndroidConfigItem(
            if (parcel.readInt() == 0) null
            else {
                val count = parcel.readInt()
                (0 until count).map {
                    parcel.readParcelable<RecommendationChannelDto>(AndroidConfigItem::class.java.classLoader)
                } as List<RecommendationChannelDto>
            },
            parcel.readInt(),
            if (parcel.readInt() != 0) parcel.readInt() else null
        )

        override fun newArray(size: Int) = arrayOfNulls<AndroidConfigItem>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AndroidConfigItem> = Creator()

        /**
         * A missing list becomes empty and a missing limit falls back to a resource integer; the
         * timeout stays null.
         */
        fun fromDto(dto: AndroidConfigDto?, resources: Resources): AndroidConfigItem =
            AndroidConfigItem(
                dto?.recommendationChannels ?: emptyList(),
                dto?.collectionItemsLoadingLimit ?: resources.getInteger(ResourceIntIds.defaultCollectionItemsLoadingLimit),
                dto?.adultCheckTimeout
            )

        /**
         * Built once when the companion initializes, so the application instance must already
         * exist then.
         */
        val EMPTY = fromDto(null, TvApplication.getInstance().resources)
    }
}
