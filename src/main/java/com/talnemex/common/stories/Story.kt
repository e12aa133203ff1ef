/*
 * Represents a story: a header, an event type, a slug and the ordered items shown in it, built
 * from a StoryDto or rebuilt from a Parcel. fromDto converts each item DTO with StoryItem.fromDto,
 * silently skipping items whose image cannot be resolved, and returns null when none remain.
 * writeToParcel and createFromParcel must keep the same field order, and they store the item list
 * as a count followed by each item written inline. Equality, hashing and toString cover all four
 * fields.
 */
package com.talnemex.common.stories

import android.os.Parcel
import android.os.Parcelable

class Story(
    private val header: String,
    val eventType: StoryType,
    val slug: String,
    val storyItems: List<StoryItem>
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(header)
        out.writeParcelable(eventType, flags)
        out.writeString(slug)
        // The count is written first so createFromParcel knows how many inline items to read back.
        // Items are written directly rather than through writeParcelable, so no class name
        // precedes them, and they must be read with StoryItem.createFromParcel.
        out.writeInt(storyItems.size)
        for (item in storyItems) {
            item.writeToParcel(out, flags)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Story> {
        override fun createFromParcel(parcel: Parcel): Story {
            val title: String = parcel.readString()!!
            val eventType = parcel.readParcelable<StoryType>(Story::class.java.classLoader)!!
            val slug: String = parcel.readString()!!
            val storyItemsSize = parcel.readInt()
            val storyItems = ArrayList<StoryItem>(storyItemsSize)
            repeat(storyItemsSize) {
                storyItems.add(StoryItem.createFromParcel(parcel))
            }
            return Story(title, eventType, slug, storyItems)
        }

        override fun newArray(size: Int): Array<Story?> {
            return arrayOfNulls(size)
        }

        /**
         * mapNotNull drops every item that StoryItem.fromDto rejects, so the result can hold fewer
         * items than the DTO, in the same order. The same wide flag is passed to every item.
         */
        fun fromDto(
            dto: StoryDto,
            wide: Boolean
        ): Story? {
            val story = Story(
                header = dto.header,
                eventType = StoryType.entries.firstOrNull { it.key == dto.event_type }!!,
                slug = dto.slug,
                storyItems = dto.story_items.mapNotNull { item ->
                    StoryItem.fromDto(item, wide)
                }
            )
            // A story without any displayable item is dropped
            return if (story.storyItems.isNotEmpty()) {
                story
            } else null
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Story) return false

        if (header != other.header) return false
        if (eventType != other.eventType) return false
        if (slug != other.slug) return false
        if (storyItems != other.storyItems) return false

        return true
    }

    override fun hashCode(): Int {
        var result = header.hashCode()
        result = 31 * result + eventType.hashCode()
        result = 31 * result + slug.hashCode()
        result = 31 * result + storyItems.hashCode()
        return result
    }

    override fun toString(): String {
        return "Story(header=$header, eventType=$eventType, slug=$slug, storyItems=$storyItems)"
    }


}
