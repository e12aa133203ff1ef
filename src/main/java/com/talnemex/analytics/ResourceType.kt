/*
 * Lists the kinds of content resource, each with a key string that events use as their type
 * attribute and that is exposed through KeyProvider. The key can differ from the constant name:
 * COLLECTION's key is "collections". toString returns the key, but parceling writes only the name,
 * which ResourceTypeCreator turns back into the constant with valueOf.
 */
package com.talnemex.analytics

import android.os.Parcel
import android.os.Parcelable
import app.security.KeyProvider

enum class ResourceType(override val key: String) : KeyProvider, Parcelable {
    CATCHUP("catchup"),
    MOVIE("movie"),
    COLLECTION("collections"),
    BUILT_IN("built_in"),
    SERIES("series"),
    CHANNEL("channel"),
    TVOD("tvod"),
    AUDIOSHOW("audioshow"),
    RADIO("radio"),
    EVENT("program_event"),
    MATCH("match"),
    HIGHLIGHT("highlight"),
    NEWS("news"),
    TRAILER("trailer"),
    ACTOR("actor"),
    WEB("web"),
    BLOCKS("blocks"),
    EPG("epg"),
    NAVIGATION("navigation"),
    SEARCH("search"),
    PRODUCTS("products"),
    PERSON("person"),
    OTHER("other");

    override fun describeContents() = 0

    override fun toString() = key

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Because the name is stored, renaming a constant makes valueOf throw when reading data
        // written under the old name. Changing a key has no effect on parceling.
        out.writeString(name)
    }

    class ResourceTypeCreator : Parcelable.Creator<ResourceType> {
        /**
         * The !! throws on a null string, and valueOf throws IllegalArgumentException on an
         * unknown name.
         */
        override fun createFromParcel(parcel: Parcel): ResourceType = ResourceType.valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<ResourceType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResourceType> = ResourceTypeCreator()
    }
}
