/*
 * Lists the four operations the PIN screen can run and lets them travel in a Bundle as Parcelable
 * values, written and read back by constant name.
 */
package com.talnemex.smartphone.screens.personal.security.pin

import android.os.Parcel
import android.os.Parcelable

enum class PinTarget : Parcelable {
    TARGET_CREATE,
    TARGET_UPDATE,
    TARGET_VALIDATE,
    TARGET_DELETE;

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
    }

    class PinTargetCreator : Parcelable.Creator<PinTarget> {

        /**
         * valueOf turns the name written by writeToParcel back into a constant and throws on a
         * name that matches none.
         */
        override fun createFromParcel(parcel: Parcel): PinTarget? = PinTarget.valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<PinTarget?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PinTarget> = PinTargetCreator()
    }
}
