/*
 * Holds one blackout window for a channel, with start and end in milliseconds plus catch-up and
 * live flags. It is built from a ShortBlackoutDto by fromDto and passed between Android components
 * as a Parcelable. writeToParcel and CREATOR must keep the same field order, because the parcel
 * stores values without names.
 */
package com.talnemex.common.content.channels.blackouts

import android.os.Parcel
import android.os.Parcelable
import dates.DateParser

data class BlackoutItem(
    val startAt: Long,
    val endAt: Long,
    val catchupAvailable: Boolean,
    val message: String?,
    val liveAvailable: Boolean,
    val channelId: String
) : Parcelable {
    companion object {
        /**
         * Both date strings go through DateParser.parseDate and are kept as their .time
         * millisecond values. The nested channel is reduced to its id.
         */
        fun fromDto(dto: ShortBlackoutDto) = BlackoutItem(
            startAt = DateParser.parseDate(dto.startAt).time,
            endAt = DateParser.parseDate(dto.endAt).time,
            catchupAvailable = dto.catchupAvailable,
            message = dto.message,
            liveAvailable = dto.liveAvailable,
            channelId = dto.channel.id
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<BlackoutItem> {
            override fun createFromParcel(parcel: Parcel): BlackoutItem {
                // Reads in the exact order writeToParcel writes: long, long, flag, nullable
                // message, flag, channel id. The !! throws if the channel id reads back as null.
                return BlackoutItem(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<BlackoutItem?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        with(out) {
            writeLong(startAt)
            writeLong(endAt)
            // Booleans travel as 1 or 0, and any non-zero int reads back as true.
            writeInt(if (catchupAvailable) 1 else 0)
            writeString(message)
            writeInt(if (liveAvailable) 1 else 0)
            writeString(channelId)
        }
    }
}
