/*
 * An enum with one value, made Parcelable by writing its name and restoring it with valueOf, so it
 * can be stored in a Bundle as the login-check target.
 */
package com.talnemex.smartphone.screens.auth.logincheck

import android.os.Parcel
import android.os.Parcelable

enum class LoginCheckTarget : Parcelable {
    TARGET_RESET_PASSWORD;

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<LoginCheckTarget> {
        override fun createFromParcel(parcel: Parcel): LoginCheckTarget =
            LoginCheckTarget.valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<LoginCheckTarget?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginCheckTarget> = Creator()
    }
}
