/*
 * Holds a card collection's display data, layout settings and optional filters. It is built from
 * the network DTO by fromDto and passed between Android components as a Parcelable. writeToParcel
 * and CREATOR must handle the fields in the same order, with each nullable Int or nested object
 * preceded by an int flag where 0 means absent.
 */
package com.talnemex.common.content.cardCollection

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.filters.items.CollectionFilter
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.difflist.SluggableItem
import java.io.Serializable

data class CardCollection(
    override val id: String,
    override val slug: String?,
    val name: String,
    val description: String?,
    val updateIntervalSec: Int?,
    val layoutSettings: CardLayoutSettings,
    val filters: CollectionFiltersItem?
) : SluggableItem, Serializable, Parcelable {

    /**
     * The getter runs on each access, so the context always follows id.
     */
    val context get() = CardsContext.CollectionId(id)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(slug)
        dest.writeString(name)
        dest.writeString(description)
        // Nullable values are prefixed with a presence flag
        if (updateIntervalSec == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(updateIntervalSec)
        }
        // Layout settings are written without a presence flag, and CREATOR reads them back
        // directly through CardLayoutSettings.CREATOR.
        layoutSettings.writeToParcel(dest, flags)
        if (filters == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            filters.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardCollection> = object : Parcelable.Creator<CardCollection> {
            // Reads the fields in writeToParcel's order; the !! on id and name throws if the
            // parcel held null there.
            override fun createFromParcel(source: Parcel) = CardCollection(
                source.readString()!!,
                source.readString(),
                source.readString()!!,
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                CardLayoutSettings.CREATOR.createFromParcel(source),
                if (source.readInt() != 0) CollectionFiltersItem.CREATOR.createFromParcel(source) else null
            )

            override fun newArray(size: Int): Array<CardCollection?> = arrayOfNulls(size)
        }

        /**
         * Blank descriptions become null, and a present filter group keeps its id and maps every
         * item through CollectionFilter.fromDto; the DTO's seo fields are not carried over.
         */
        fun fromDto(dto: CardCollectionDto) = CardCollection(
            id = dto.id,
            slug = dto.slug,
            name = dto.name,
            description = dto.description?.let { if (it.isNotBlank()) it else null },
            updateIntervalSec = dto.updateInterval,
            layoutSettings = CardLayoutSettings.fromDto(dto.layoutSettingsDto),
            filters = dto.searchFilters?.let { group ->
                CollectionFiltersItem(
                    group.id,
                    group.items.map { CollectionFilter.fromDto(it) }
                )
            }
        )
    }
}
