/*
 * Pairs a Day with its events and implements Parcelable by hand, so the nullable event list
 * survives a round trip. writeToParcel and CREATOR must handle the same fields in the same order:
 * the day as Serializable, a null flag, the count, then each event.
 */
package com.talnemex.common.content.events.items

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Contains [Day] and list of events of this day
 * [CREATOR] implementation should be kept in sync with [describeContents] and [writeToParcel]
 */
data class EventsByDay(
    val day: Day,
    val events: List<ProgramEventItem>?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(day)
        // A 0 flag means a null list. An empty list writes 1 and then a count of 0.
        if (events == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(events.size)
            events.forEach { it.writeToParcel(out, flags) }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EventsByDay> = object : Parcelable.Creator<EventsByDay> {
            override fun createFromParcel(parcel: Parcel): EventsByDay {
                // The cast throws if the parcel does not start with a Day.
                val day: Day = parcel.readSerializable() as Day
                val eventsPayload: List<ProgramEventItem>?
                eventsPayload = if (parcel.readInt() == 0) {
                    null
                } else {
                    val amount = parcel.readInt()
                    val list = ArrayList<ProgramEventItem>(amount)
                    repeat(amount) {
                        // Each event is read with the parcelize-generated creator, mirroring the
                        // writeToParcel calls.
                        list.add(parcelableCreator<ProgramEventItem>().createFromParcel(parcel))
                    }
                    list
                }
                return EventsByDay(day, eventsPayload)
            }

            override fun newArray(size: Int): Array<EventsByDay?> = arrayOfNulls(size)
        }

        /**
         * Typed Nothing?, so it can only hold null.
         */
        val isNotLoaded: Nothing? = null
    }
}
