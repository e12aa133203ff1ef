/*
 * Lists the card layouts, each with the key string that fromDto matches against the DTO's layout
 * field, and parcels a value by its enum name.
 */
package com.talnemex.common.content.cardCollection

import android.os.Parcel
import android.os.Parcelable
import app.security.KeyProvider

enum class CardLayoutType(override val key: String) : KeyProvider, Parcelable {
    HORIZONTAL("horizontal"),
    VERTICAL("vertical"),
    EXTENDED_NEWS("extended_news"),
    NEWS_WITHOUT_PICTURE("news_without_picture"),
    NEWS("news"),
    SQUARE("square"),
    PERSON("person"),
    PAGE("page");

    override fun describeContents() = 0

    val isEqualSides: Boolean get() = this == SQUARE || this == PERSON

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The enum name is written rather than the key, so valueOf can restore it.
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<CardLayoutType> {

        override fun createFromParcel(parcel: Parcel): CardLayoutType {
            // A missing string throws through !!, and an unknown name makes valueOf throw
            // IllegalArgumentException.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CardLayoutType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardLayoutType> = Creator()
    }
}
