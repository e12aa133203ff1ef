/*
 * Lists the events a story can be tied to, each with the key that Story.fromDto matches against
 * event_type.
 */
package com.talnemex.common.stories

import android.os.Parcel
import android.os.Parcelable
import app.security.KeyProvider

enum class StoryType(override val key: String) : KeyProvider, Parcelable {
    FIRST_LAUNCH("first_launch"),
    APP_UPDATE("app_update"),
    REGULAR_LAUNCH("regular_launch");

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The constant name is stored, not key, so createFromParcel's valueOf needs the same name.
        // An unknown name makes valueOf throw IllegalArgumentException.
        out.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<StoryType> {
        override fun createFromParcel(parcel: Parcel): StoryType {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<StoryType?> {
            return arrayOfNulls(size)
        }
    }
}
