/*
 * Turns a heartbeat DTO into a parcelable item whose interval is in milliseconds. The url and the
 * interval are written and read back in the same fixed order.
 */
package com.talnemex.common.content.stream.heartbeat

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit

data class HeartbeatInfoItem(
    val url: String,
    val intervalMs: Long,
) : Parcelable {
    companion object {
        /**
         * Returns null when the dto or its url is null, so an item always has a url; an interval
         * of 30 seconds becomes 30000 ms.
         */
        fun from(dto: HeartbeatDto?) = dto?.url?.let { HeartbeatInfoItem(it, TimeUnit.SECONDS.toMillis(dto.intervalSec.toLong())) }

        @JvmField
        val CREATOR = object : Parcelable.Creator<HeartbeatInfoItem> {
            override fun createFromParcel(parcel: Parcel) = HeartbeatInfoItem(
                url = parcel.readString()!!,
                intervalMs = parcel.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<HeartbeatInfoItem?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeLong(intervalMs)
    }
}
