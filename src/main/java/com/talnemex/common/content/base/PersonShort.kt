/*
 * Pairs a person's name with a role and carries both through a Parcel. The role is written by its
 * enum constant name and read back with valueOf. Renaming a Role constant therefore breaks reading
 * of parcels written before the rename, and an unknown name makes valueOf throw.
 */
package com.talnemex.common.content.base

import android.os.Parcel
import android.os.Parcelable

data class PersonShort(
    val fullName: String,
    val role: Person.Role
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fullName)
        out.writeString(role.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonShort> = object : Parcelable.Creator<PersonShort> {
            override fun createFromParcel(parcel: Parcel): PersonShort = PersonShort(
                fullName = parcel.readString()!!,
                role = Person.Role.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<PersonShort?> = arrayOfNulls<PersonShort?>(size)
        }
    }
}
