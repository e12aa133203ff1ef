/*
 * Holds the thresholds for offering a vote prompt. It is built from a possibly null config DTO,
 * with each field falling back on its own to an integer resource or a constant. It can be passed
 * by Java serialization or by Android Parcel, and the Parcel write order and read order must
 * mirror each other.
 */
package com.talnemex.common.content.votes

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.ResourceIntIds
import com.talnemex.common.configs.VoteConfigDto
import java.io.Serializable

data class VoteOfferParams(
    val revision: Int,
    // required number of app run times
    val appRunTimesCount: Int,
    // required number of watch times
    val watchTimesCount: Int,
    // minimum video watch time to add to required count if video lasted longer
    val minWatchTimeForCount: Int,
    // minimum video watch time to show notification if video lasted longer
    val minWatchTimeForNotify: Int,
    // should count with WiFi only
    val isWifiOnly: Boolean
) : Serializable, Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes the six fields in declaration order, with the Boolean written as 1 or 0.
     * createFromParcel must read them back in exactly this order, or values end up in the wrong
     * fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(revision)
        parcel.writeInt(appRunTimesCount)
        parcel.writeInt(watchTimesCount)
        parcel.writeInt(minWatchTimeForCount)
        parcel.writeInt(minWatchTimeForNotify)
        parcel.writeInt(if (isWifiOnly) 1 else 0)
    }

    companion object {
        /**
         * Each field falls back independently. A DTO carrying only revision 5 yields revision 5,
         * the four counts from resources and isWifiOnly true. A null DTO gives revision 0 with
         * those same defaults.
         */
        fun fromDto(dto: VoteConfigDto?, resources: Resources) = VoteOfferParams(
            revision = dto?.revision ?: 0,
            appRunTimesCount = dto?.app_run_times_count
                ?: resources.getInteger(ResourceIntIds.voteAppRunTimesCount),
            watchTimesCount = dto?.watch_times_count
                ?: resources.getInteger(ResourceIntIds.voteWatchTimesCount),
            minWatchTimeForCount = dto?.min_watch_time_for_count
                ?: resources.getInteger(ResourceIntIds.voteMinWatchTimeForCount),
            minWatchTimeForNotify = dto?.min_watch_time_for_notify
                ?: resources.getInteger(ResourceIntIds.voteMinWatchTimeForNotify),
            isWifiOnly = dto?.is_wifi_only ?: true
        )

        @JvmField
        val CREATOR: Parcelable.Creator<VoteOfferParams> = object : Parcelable.Creator<VoteOfferParams> {
            override fun createFromParcel(parcel: Parcel): VoteOfferParams = VoteOfferParams(
                revision = parcel.readInt(),
                appRunTimesCount = parcel.readInt(),
                watchTimesCount = parcel.readInt(),
                minWatchTimeForCount = parcel.readInt(),
                minWatchTimeForNotify = parcel.readInt(),
                isWifiOnly = parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<VoteOfferParams?> = arrayOfNulls(size)
        }
    }
}
