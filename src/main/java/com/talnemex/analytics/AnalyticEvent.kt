/*
 * Carries one analytics event, made of a category, a tag and a map of serializable attributes, and
 * makes it Parcelable so it can travel as an Intent extra. Equality and hashing compare all three
 * fields, so two events built from equal inputs match. writeToParcel writes the category name, the
 * tag, the attribute count and then each key and value. AnalyticEventCreator reads them back in
 * exactly that order, so the two methods must change together.
 */
package com.talnemex.analytics

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import java.io.Serializable

class AnalyticEvent(
    private val category: Category,
    val tag: String,
    val attributes: HashMap<String, Serializable>
) : Parcelable {
    private val json by lazy {
        try {
            Gson().toJson(attributes)
        } catch (e: Exception) {
            null
        }
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnalyticEvent) return false

        if (category != other.category) return false
        if (tag != other.tag) return false
        if (attributes != other.attributes) return false
        return true
    }

    override fun hashCode(): Int {
        var result = category.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + attributes.hashCode()
        return result
    }

    override fun toString(): String {
        return "AnalyticEvent(category=$category, tag=$tag, attributes=$attributes)"
    }

    /**
     * Writes the enum name rather than its lowercase toString value, because the reader rebuilds
     * the category with Category.valueOf.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(category.name)
        out.writeString(tag)
        out.writeInt(attributes.size)
        for ((key, value) in attributes) {
            out.writeString(key)
            out.writeSerializable(value)
        }
    }

    class AnalyticEventCreator : Parcelable.Creator<AnalyticEvent> {
        override fun createFromParcel(parcel: Parcel): AnalyticEvent {
            val categoryName = parcel.readString()
            // valueOf throws IllegalArgumentException if the stored name no longer matches a
            // constant, and the !! throws if the string is null.
            val category = Category.valueOf(categoryName!!)
            val tag = parcel.readString()
            val size = parcel.readInt()
            // The count written first sizes the map and bounds the loop, so an empty attribute map
            // round-trips as size 0 with no entries.
            val map = HashMap<String, Serializable>(size)
            for (i in 0 until size) {
                val key = parcel.readString()
                val value = parcel.readSerializable()
                map[key!!] = value!!
            }
            return AnalyticEvent(category, tag!!, map)
        }

        override fun newArray(size: Int): Array<AnalyticEvent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticEvent> = AnalyticEventCreator()
    }
}
