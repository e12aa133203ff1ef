/*
 * Holds actors and other makers, looks up their names by role, and writes itself to a Parcel as
 * two count-prefixed lists that CREATOR reads back in the same order.
 */
package com.talnemex.common.content.actors

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.base.Person
import com.talnemex.common.content.base.PersonShort

data class CastMembers(
    val actors: List<Person>,
    val makers: List<PersonShort>
) : Parcelable {

    /**
     * ACTOR returns every actor's name without filtering. Any other role keeps only the makers
     * with that role, so a role no maker has gives an empty list.
     */
    fun getWithRole(role: Person.Role): List<String> {
        return if (role == Person.Role.ACTOR) {
            actors.map { it.fullName }
        } else {
            makers.filter { it.role == role }.map { it.fullName }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(actors.size)
        actors.forEach { it.writeToParcel(parcel, flags) }
        writeInt(makers.size)
        makers.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<CastMembers> {
            override fun createFromParcel(source: Parcel) = with(source) {
                // Each count is read just before its elements. A count of 0 makes 1..0 an empty
                // range, which gives an empty list.
                CastMembers(
                    actors = (1..readInt()).map { Person.CREATOR.createFromParcel(source) },
                    makers = (1..readInt()).map { PersonShort.CREATOR.createFromParcel(source) }
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<CastMembers?>(size)
        }
    }
}
