/*
 * Holds a heartbeat setting in runtime form, built from the JSON DTO by fromDto, which keeps its
 * name and actions and turns the period from seconds into milliseconds. The item is Parcelable: it
 * writes the name and the interval, then lets Actions append its own fields, and Creator reads
 * them back in that order through Actions.CREATOR.
 */
package com.talnemex.common.player.heartbeat

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit

data class MultipleHeartbeatInfoItem(
    val name: String?,
    val intervalMs: Long,
    val actions: MultipleHeartbeatDto.Actions
) : Parcelable {
    companion object {
        /**
         * Example: a period of 15 seconds gives intervalMs 15000; TimeUnit.toMillis saturates at
         * Long.MAX_VALUE instead of overflowing.
         */
        fun fromDto(multipleHeartbeatDto: MultipleHeartbeatDto): MultipleHeartbeatInfoItem {
            return MultipleHeartbeatInfoItem(
                name = multipleHeartbeatDto.name,
                intervalMs = TimeUnit.SECONDS.toMillis(multipleHeartbeatDto.intervalSec),
                actions = multipleHeartbeatDto.actions
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MultipleHeartbeatInfoItem> = Creator()
    }

    class Creator : Parcelable.Creator<MultipleHeartbeatInfoItem> {
        override fun createFromParcel(parcel: Parcel) = MultipleHeartbeatInfoItem(
            name = parcel.readString(),
            intervalMs = parcel.readLong(),
            actions = MultipleHeartbeatDto.Actions.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<MultipleHeartbeatInfoItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two items are equal when the name, the interval and the Actions all match, with Actions and
     * their Action entries compared by their data-class equals.
     */
    override fun equals(other: Any?) = when (other) {
        is MultipleHeartbeatInfoItem -> name == other.name &&
                intervalMs == other.intervalMs &&
                actions == other.actions
        else -> false
    }

    /**
     * A null name contributes 0 through Kotlin's nullable hashCode extension.
     */
    override fun hashCode() = (name.hashCode() * 31 + intervalMs.hashCode()) * 31 + actions.hashCode()

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeLong(intervalMs)
        actions.writeToParcel(out, flags)
    }
}
