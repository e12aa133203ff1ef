/*
 * Combines a channel's info, favorite flag, schedule grouped by day and playback info into one
 * Parcelable item, identified by the channel id. writeToParcel and Creator.createFromParcel must
 * write and read the same fields in the same order, or every later read is misaligned. fromDto
 * starts with an unknown favorite flag and an empty schedule.
 */
package com.talnemex.common.content.channels

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.base.WithPlayableContentInfo
import com.talnemex.common.content.events.items.EventsByDay
import com.talnemex.difflist.Identifiable
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

data class ChannelDetailsItem(
    val isFavorite: Boolean?,
    val info: ChannelDetailsInfoItem,
    val eventsByDayList: List<EventsByDay>,
    override val playableInfo: PlayableContentInfo,
) : Identifiable, WithPlayableContentInfo, Parcelable {

    override val id: String = info.id

    /**
     * Built once, on first access, from eventsByDayList, and kept for later reads.
     */
    val eventsByDayListImmutable: ImmutableList<EventsByDay> by lazy { eventsByDayList.toImmutableList() }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The nullable flag takes one or two ints: a presence int (0 for null), then 1 or 0 for
        // the value only when it is present. For example, false writes 1 then 0, and null writes
        // just 0.
        dest.writeInt(isFavorite?.let { 1 } ?: 0)
        isFavorite?.let { dest.writeInt(if (it) 1 else 0) }
        dest.writeSerializable(info)
        dest.writeInt(eventsByDayList.size)
        eventsByDayList.forEach { dest.writeParcelable(it, flags) }
        dest.writeParcelable(playableInfo, flags)
    }

    class Creator : Parcelable.Creator<ChannelDetailsItem> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ChannelDetailsItem {
            // Reads the value int only when the presence int is non-zero, mirroring writeToParcel,
            // so null, true and false all round-trip.
            val isFavorite = if (parcel.readInt() == 0) null else (parcel.readInt() != 0)
            val info = parcel.readSerializable() as ChannelDetailsInfoItem
            val eventsSize = parcel.readInt()
            val events = ArrayList<EventsByDay?>(eventsSize)
            repeat(eventsSize) { events.add(parcel.readParcelable(ChannelDetailsItem::class.java.classLoader)) }
            val playableInfo =
                parcel.readParcelable<PlayableContentInfo>(ChannelDetailsItem::class.java.classLoader)
                    as PlayableContentInfo
            return ChannelDetailsItem(isFavorite, info, events as List<EventsByDay>, playableInfo)
        }

        override fun newArray(size: Int): Array<ChannelDetailsItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelDetailsItem> = Creator()

        fun fromDto(
            dto: ChannelDetailsDto
        ) = ChannelDetailsItem(
            isFavorite = null,
            info = ChannelDetailsInfoItem.fromDto(dto),
            eventsByDayList = emptyList(),
            playableInfo = PlayableContentInfo.fromChannelDto(dto)
        )
    }
}
