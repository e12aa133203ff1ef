/*
 * Models a cast or crew member as an identifiable, parcelable value, builds a card item from it,
 * and turns cast DTO lists into person lists. The companion filters DTOs by role, keeps only
 * entries with a name, and maps them to Person with a 1:1 photo. The card item is built lazily,
 * and its title puts the name on two lines when the name has exactly two words. writeToParcel and
 * CREATOR handle the fields in the same order, with an int flag before the optional photo.
 */
package com.talnemex.common.content.base

import android.os.Parcel
import android.os.Parcelable

import com.talnemex.common.content.ContentType
import com.talnemex.common.content.base.dtos.CastMemberDto
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.images.CardImages
import com.talnemex.common.content.images.Image
import com.talnemex.difflist.Identifiable

data class Person(
    override val id: String,
    val fullName: String,
    val photo: Image?
) : Identifiable, Parcelable {

    /**
     * Computed on first access and then reused for this instance; it depends only on the immutable
     * constructor fields.
     */
    val cardItem by lazy {
        CardItem.Person(
            cardInfo = toCardInfo(),
            false,
        )
    }

    private fun toCardInfo(): CardInfo = CardInfo(
        id = id,
        title = splitName(fullName),
        null,
        null,
        null,
        resourceId = id,
        null,
        null,
        null,
        deeplink = "sampleapp://people/$id",
        false,
        CardInfo.Modification.DEFAULT,
        null,
        contentType = ContentType.ACTORS,
        contentImage = CardImages(
            card1By1 = photo,
            null,
            null,
            null,
            null,
            null,
            false
        ),
        imageShape = CardInfo.ImageShapeType.CIRCLE,
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(fullName)
        // A 0/1 presence flag comes before the photo so the reader knows whether an Image follows;
        // createFromParcel must read in this same order.
        if (photo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            photo.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Person> = object : Parcelable.Creator<Person> {
            // Reads id, name, flag and optional photo in write order; the !! throws if a string
            // was written as null.
            override fun createFromParcel(parcel: Parcel): Person = Person(
                id = parcel.readString()!!,
                fullName = parcel.readString()!!,
                photo = if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<Person?> = arrayOfNulls(size)
        }

        /**
         * Keeps only entries whose role equals the role key and whose person has a non-empty name,
         * so a null person or a name of "" is dropped. A null list gives an empty list.
         */
        private fun persons(list: List<CastMemberDto>?, role: Role): List<Person> = list
            ?.filter {
                it.role == role.key && !it.person?.fullName.isNullOrEmpty()
            }
            ?.mapNotNull {
                it.person
            }
            ?.map {
                Person(
                    id = it.id,
                    fullName = it.fullName ?: "",
                    photo = Image.card1By1(it.images)
                )
            } ?: emptyList()

        fun splitName(fullName: String): String {
            // Trims, splits on single spaces and drops blank pieces, so "  Ann   Lee " becomes
            // [Ann, Lee] and is returned as "Ann\nLee". One word, or three or more words, returns
            // the original untrimmed input.
            val splitName = fullName.trim().split(" ").filter { !it.isBlank() }
            return if (splitName.size == 2) {
                listOf(splitName.first(), splitName.last()).joinToString(separator = "\n")
            } else fullName
        }

        fun actors(list: List<CastMemberDto>?): List<Person> = persons(list, Role.ACTOR)

    }

    /**
     * Each key is the lowercase string that persons compares against a DTO's role field.
     */
    enum class Role(val key: String) {
        ACTOR(key = "actor"),
        DIRECTOR(key = "director"),
        PRESENTER(key = "presenter"),
        WRITER(key = "writer"),
        COMPOSER(key = "composer"),
        EDITOR(key = "editor"),
        PRODUCER(key = "producer"),
        AUTHOR(key = "author")
    }
}
