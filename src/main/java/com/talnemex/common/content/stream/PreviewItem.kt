/*
 * Pairs a content id with its playable streams and carries them across Android components as a
 * Parcelable. getStream picks a stream by its multicast flag and throws on an empty list, because
 * first() has no element to return. The Creator rebuilds the list by reading a count, then that
 * many StreamItems.
 */
package com.talnemex.common.content.stream

import android.os.Parcel
import android.os.Parcelable

data class PreviewItem(
    val contentId: String,
    val streams: List<StreamItem>
) : Parcelable {
    val id: String
        get() = contentId

    /**
     * Returns the first stream whose multicast flag matches, or the first stream otherwise.
     */
    fun getStream(isMulticast: Boolean = false): StreamItem =
        streams.find { it.isMulticast == isMulticast } ?: streams.first()

    /**
     * Convenience constructor that wraps a single stream in a one-element list.
     */
    constructor(contentId: String, stream: StreamItem) : this(contentId, listOf(stream))

    @Suppress("Unused")
    class Creator : Parcelable.Creator<PreviewItem> {
        override fun createFromParcel(parcel: Parcel): PreviewItem {
            return PreviewItem(
                parcel.readString()!!,
                parcel.readInt().let { count ->
                    ArrayList<StreamItem>(count).apply {
                        // The count read just before drives both the list capacity and the number
                        // of StreamItem reads. It must equal the size writeToParcel wrote.
                        repeat(count) {
                            add(StreamItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<PreviewItem?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreviewItem> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(contentId)
        // The size goes first so the Creator knows how many StreamItem records follow. Each item
        // then writes itself with the same flags.
        out.writeInt(streams.size)

        streams.forEach {
            it.writeToParcel(out, flags)
        }
    }
}
