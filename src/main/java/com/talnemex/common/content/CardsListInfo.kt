/*
 * Bundles a card type, its context, its content types and an optional collection context, and
 * carries them across Android parcels. The type and the context travel as Serializable objects,
 * and the content types are written as a count followed by each item. createFromParcel must read
 * the fields in the same order that writeToParcel writes them.
 */
package com.talnemex.common.content

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.pages.dtos.PageBlockType

data class CardsListInfo(
    val cardsType: CardsType,
    val cardsContext: CardsContext,
    val contentTypes: List<ContentType>,
    val collectionContext: String? = null
) : Parcelable {

    /**
     * Builds a Screen context whose value is the screen type joined with the string that
     * PageBlockType.VoteOffer produces for these content types.
     */
    constructor(
        cardsType: CardsType,
        screenType: String,
        contentTypes: List<ContentType>,
        collectionContext: String? = null
    ) : this(
        cardsType,
        CardsContext.Screen(screenType + PageBlockType.VoteOffer.toContext(contentTypes)),
        contentTypes,
        collectionContext
    )

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeSerializable(cardsType)
            writeSerializable(cardsContext)
            writeInt(contentTypes.size)
            contentTypes.forEach { it.writeToParcel(dest, flags) }
            writeString(collectionContext)
        }
    }

    companion object CREATOR : Parcelable.Creator<CardsListInfo> {
        override fun createFromParcel(parcel: Parcel): CardsListInfo {
            val cardsType = parcel.readSerializable() as CardsType
            val cardsContext = parcel.readSerializable() as CardsContext
            // Reads the size written before the items. A size of 0 gives the empty range 1..0 and
            // so an empty list, and each step parses the next ContentType in sequence.
            val contentTypes = (1..parcel.readInt()).map {
                ContentType.CREATOR.createFromParcel(parcel)
            }
            // readString may return null, which matches the nullable collectionContext.
            val collectionContext = parcel.readString()
            return CardsListInfo(cardsType, cardsContext, contentTypes, collectionContext)
        }

        override fun newArray(size: Int): Array<CardsListInfo?> {
            return arrayOfNulls(size)
        }
    }
}
