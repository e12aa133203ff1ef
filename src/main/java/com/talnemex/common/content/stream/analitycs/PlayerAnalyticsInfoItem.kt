/*
 * Carries PlayerAnalyticsDto data as a Parcelable. from() flattens the dto's nested parameters
 * into top-level fields and widens the interval to Long. writeToParcel and createFromParcel must
 * keep the same field order, since Parcel reads are positional and these fields have no presence
 * flags.
 */
package com.talnemex.common.content.stream.analitycs

import android.os.Parcel
import android.os.Parcelable

data class PlayerAnalyticsInfoItem(
    val url: String,
    val intervalSec: Long,
    val userType: String?,
    val userId: String?,
    val applicationId: String?,
    val watchSessionId: String?,
    val resourceType: String?,
    val resourceUid: String?,
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayerAnalyticsInfoItem> {
            // url is non-null in the constructor, so its read is asserted with !!, while the other
            // strings may come back null.
            override fun createFromParcel(parcel: Parcel) =
                PlayerAnalyticsInfoItem(
                    url = parcel.readString()!!,
                    intervalSec = parcel.readLong(),
                    userType = parcel.readString(),
                    userId = parcel.readString(),
                    applicationId = parcel.readString(),
                    watchSessionId = parcel.readString(),
                    resourceType = parcel.readString(),
                    resourceUid = parcel.readString()
                )

            override fun newArray(size: Int) = arrayOfNulls<PlayerAnalyticsInfoItem>(size)
        }

        /**
         * Returns null for a null dto. When params is null, all six identifier fields become null,
         * but url and intervalSec still come from the dto; for example, an interval of 30 becomes
         * 30L.
         */
        fun from(dto: PlayerAnalyticsDto?) =
            dto?.let { nnDto ->
                val params = nnDto.params
                PlayerAnalyticsInfoItem(
                    url = nnDto.url,
                    intervalSec = nnDto.intervalSec.toLong(),
                    userType = params?.userType,
                    userId = params?.userId,
                    applicationId = params?.applicationId,
                    watchSessionId = params?.watchSessionId,
                    resourceType = params?.resourceType,
                    resourceUid = params?.resourceUid,
                )
            }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        // Written as a long to match readLong in createFromParcel; writing an int here would shift
        // every later read.
        out.writeLong(intervalSec)
        out.writeString(userType)
        out.writeString(userId)
        out.writeString(applicationId)
        out.writeString(watchSessionId)
        out.writeString(resourceType)
        out.writeString(resourceUid)
    }
}
