/*
 * Lists the period units, each with the code used in DTO strings. parse maps codes to constants,
 * but parceling uses the enum name, so the two paths use different keys.
 */
package com.talnemex.common.content.events.items

import android.os.Parcel
import android.os.Parcelable

enum class PeriodUnit(val code: String) : Parcelable {
    DAYS("days"),
    MONTHS("months"),
    YEARS("years"),
    HOURS("hours"),
    MINUTES("minutes"),
    UNLIMITED("unlimited"),
    UNKNOWN("");

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes the constant name, not code, because the Creator restores it with valueOf, which
        // throws on an unmatched name.
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<PeriodUnit> {
        override fun createFromParcel(parcel: Parcel): PeriodUnit {
            return parcel.readString()!!.let { valueOf(it) }
        }

        override fun newArray(size: Int) = arrayOfNulls<PeriodUnit>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PeriodUnit> = Creator()

        /**
         * Matches on code, returning UNKNOWN for null or any code that no constant has.
         */
        fun parse(name: String?): PeriodUnit = if (name != null) values().firstOrNull { it.code == name } ?: UNKNOWN else UNKNOWN
    }
}
