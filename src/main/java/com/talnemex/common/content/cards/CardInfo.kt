/*
 * CardInfo holds the display data for one content card. It is built from a CardDto by fromDto, or
 * from a watch-progress DTO with a fixed progress value. It moves across Android parcels through
 * writeToParcel and the nested Creator, which must read fields in exactly the order they were
 * written. Nullable primitives and the inline Ratings go into the parcel as a 0/1 presence int
 * followed by the value. DTO strings for modification and image shape are parsed leniently with
 * defaults, while parcels store enum names and restore them strictly with valueOf.
 */
package com.talnemex.common.content.cards

import android.os.Parcel
import android.os.Parcelable
import app.security.KeyProvider
import com.talnemex.common.configs.getGlobalConfig
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.Progress
import com.talnemex.common.content.base.Label
import com.talnemex.common.content.base.dtos.RatingDto
import com.talnemex.common.content.continuewatching.WatchProgressItemDto
import com.talnemex.common.content.images.CardImages
import com.talnemex.common.content.images.Image
import com.talnemex.common.content.images.ThemedImage
import com.talnemex.common.content.stream.PreviewItem
import com.talnemex.difflist.Identifiable
import dates.DateParser
import java.util.Date

/**
 * Because this is a data class, equals, hashCode and copy cover every constructor property, and
 * fromDto relies on copy to replace only the subtitle.
 */
data class CardInfo(
    override val id: String,
    val title: String?,
    val subtitle: String? = null,
    val focusedTitle: String? = null,
    val focusedSubtitle: String? = null,
    val resourceId: String?,
    val overlayHeader: String? = null,
    val overlayText: String? = null,
    val releaseDate: Date? = null,
    val deeplink: String?,
    val inappropriate: Boolean,
    val modification: Modification = Modification.DEFAULT,
    val progress: Progress?,
    val contentType: ContentType?,
    val displayCatalogHeader: Boolean = false,
    val ageRestrictionTag: String? = null,
    val studioIcon: Image? = null,
    val contentImage: CardImages,
    val cardIcon: ThemedImage = ThemedImage(),
    val label: Label? = null,
    val hasReminder: Boolean? = null,
    val ratings: Ratings? = null,
    val contentTag: String? = null,
    val mutable: Boolean = false,
    val streamItem: PreviewItem? = null,
    val cardNumber: Int? = null,
    val imageShape: ImageShapeType = ImageShapeType.AS_CARD_LAYOUT
) : Identifiable, Parcelable {

    /**
     * Recomputed on every access, and null unless both resourceId and contentType are present.
     */
    val contentIdentity: ContentIdentity?
        get() = if (resourceId != null && contentType != null) {
            ContentIdentity(resourceId, contentType)
        } else {
            null
        }

    /**
     * The key strings equal the plain spellings fromDto accepts, but parcels store the enum name,
     * not the key.
     */
    enum class Modification(override val key: String) : KeyProvider {
        DEFAULT("default"),

        ANNOUNCEMENT("announcement_mod"),

        CATCHUP("catchup"),

        CURRENT("current"),

        PAST("past"),

        FUTURE("future"),

        HIGHLIGHT("highlight");

        companion object {
            /**
             * Several server spellings collapse onto one value, so "current_event",
             * "current_match" and "current" all give CURRENT. Null or any unlisted string, for
             * example "live", gives DEFAULT, so parsing never throws.
             */
            fun fromDto(value: String?): Modification {
                return when (value) {
                    "default" -> DEFAULT
                    "current_event", "current_match", "current" -> CURRENT
                    "catchup_event", "catchup_match", "catchup" -> CATCHUP
                    "past_event", "past_match", "past" -> PAST
                    "future" -> FUTURE
                    "future_event", "future_match" -> FUTURE
                    "highlight" -> HIGHLIGHT
                    "announcement_mod" -> ANNOUNCEMENT
                    else -> DEFAULT
                }
            }
        }
    }

    /**
     * CardInfo.fromDto matches dto.imageShape against these keys, so "circle" gives CIRCLE, while
     * a missing or unmatched value, or "undefined", gives AS_CARD_LAYOUT.
     */
    enum class ImageShapeType(override val key: String) : KeyProvider {
        SQUARE("square"),

        CIRCLE("circle"),

        AS_CARD_LAYOUT("undefined")
    }

    val isImageWithCircleShape: Boolean
        get() = imageShape == ImageShapeType.CIRCLE

    /**
     * True for both SQUARE and CIRCLE, and false only when the shape follows the card layout.
     */
    val isImageWithEqualSides: Boolean
        get() = imageShape != ImageShapeType.AS_CARD_LAYOUT

    /**
     * A card counts as a placeholder only when it has no title and its CardImages reports itself
     * empty.
     */
    val isPlaceHolder: Boolean
        get() = title == null && contentImage.isEmpty()

    /**
     * Each of the three ratings is optional on its own, so any combination of nulls can be
     * parcelled.
     */
    data class Ratings(
        val userRating: Float?,
        val imdbRating: Float?,
        val kinopoiskRating: Float?
    ) : Parcelable {
        override fun describeContents(): Int = 0

        // Each rating is written as a presence flag, then the float only if present. For example,
        // (7.5, null, 8.1) writes 1, 7.5, 0, 1, 8.1, which is five values.
        override fun writeToParcel(out: Parcel, flags: Int) {
            if (userRating == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeFloat(userRating)
            }
            if (imdbRating == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeFloat(imdbRating)
            }
            if (kinopoiskRating == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeFloat(kinopoiskRating)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Ratings> = Creator()
        }

        class Creator : Parcelable.Creator<Ratings> {
            /**
             * Kotlin evaluates arguments left to right, so each flag is read before its float, in
             * the same user, imdb, kinopoisk order the writer used.
             */
            override fun createFromParcel(parcel: Parcel): Ratings {
                return Ratings(
                    parcel.readInt().let { if (it == 0) null else parcel.readFloat() },
                    parcel.readInt().let { if (it == 0) null else parcel.readFloat() },
                    parcel.readInt().let { if (it == 0) null else parcel.readFloat() }
                )
            }

            override fun newArray(size: Int): Array<Ratings?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The write order here must match Creator.createFromParcel field by field, so a new field has
     * to go in at the same position on both sides. Booleans are written as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(subtitle)
        out.writeString(focusedTitle)
        out.writeString(focusedSubtitle)
        out.writeString(resourceId)
        out.writeString(overlayHeader)
        out.writeString(overlayText)
        // A null date is written through writeSerializable as well and comes back as null through
        // the cast in Creator.
        out.writeSerializable(releaseDate)
        out.writeString(deeplink)
        out.writeInt(if (inappropriate) 1 else 0)
        // The name is written because Creator restores it with Modification.valueOf.
        out.writeString(modification.name)
        out.writeParcelable(progress, flags)
        out.writeParcelable(contentType, flags)
        out.writeInt(if (displayCatalogHeader) 1 else 0)
        out.writeString(ageRestrictionTag)
        out.writeParcelable(studioIcon, flags)
        out.writeParcelable(contentImage, flags)
        out.writeParcelable(cardIcon, flags)
        out.writeParcelable(label, flags)
        // hasReminder is three-state: 0 means null, otherwise 1 followed by 1 for true or 0 for
        // false.
        if (hasReminder == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (hasReminder) 1 else 0)
        }
        // Ratings are written inline rather than with writeParcelable, so the reader must call
        // Ratings.CREATOR directly after the flag.
        if (ratings == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ratings.writeToParcel(out, flags)
        }
        out.writeString(contentTag)
        out.writeInt(if (mutable) 1 else 0)
        out.writeParcelable(streamItem, flags)
        if (cardNumber == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(cardNumber)
        }
        // Written by name to match ImageShapeType.valueOf on the reading side.
        out.writeString(imageShape.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardInfo> = Creator()

        /**
         * Only the first certification tag and the first content tag are kept, and the label is
         * the first entry Label.fromDto turns into a non-null value. Blurring of the content image
         * applies only when the DTO is inappropriate and the global config enables
         * blurInappropriateCards. A null displayCatalogHeader becomes false.
         */
        fun fromDto(dto: CardDto, progress: Progress? = null): CardInfo {
            return CardInfo(
                id = dto.id,
                title = dto.title,
                subtitle = dto.subtitle,
                focusedTitle = dto.focusedTitle,
                focusedSubtitle = dto.focusedSubtitle,
                resourceId = dto.resourceId,
                deeplink = dto.deeplink,
                studioIcon = dto.studioIcon?.let { Image.all(listOf(it)) },
                ageRestrictionTag = dto.certificationTags?.firstOrNull(),
                overlayHeader = dto.overlayHeader,
                overlayText = dto.overlayText,
                contentTag = dto.contentTags?.firstOrNull(),
                releaseDate = dto.releaseDate?.let { DateParser.parse(it) },
                inappropriate = dto.inappropriate,
                progress = progress,
                modification = Modification.fromDto(dto.modification),
                contentType = dto.resourceType?.let { ContentType.castFromString(it) },
                contentImage = CardImages(
                    dto.images,
                    dto.inappropriate && getGlobalConfig().baseConfig.blurInappropriateCards
                ),
                mutable = dto.mutable,
                label = dto.labels?.firstNotNullOfOrNull { Label.fromDto(it) },
                cardIcon = ThemedImage(
                    Image.all(listOf(dto.cardIcon)),
                    Image.all(listOf(dto.cardIconDarkTheme))
                ),
                ratings = dto.ratings?.let {
                    // The Ratings object is created whenever dto.ratings is present, even if every
                    // extracted rating turns out null.
                    Ratings(
                        userRating = RatingDto.user(it),
                        imdbRating = RatingDto.imdb(it),
                        kinopoiskRating = RatingDto.kinopoisk(it)
                    )
                },
                displayCatalogHeader = dto.displayCatalogHeader ?: false,
                imageShape = dto.imageShape
                    ?.let { imageType -> ImageShapeType.values().firstOrNull { it.key == imageType } }
                    ?: ImageShapeType.AS_CARD_LAYOUT
            ).let { card ->
                // Event-like cards without a subtitle fall back to the additional text
                when {
                    // The fallback applies only to a null or blank subtitle on a CATCHUP, CURRENT,
                    // PAST or FUTURE card. For example, a "past_match" card with a blank subtitle
                    // takes dto.additionalText, which may itself be null, while DEFAULT,
                    // ANNOUNCEMENT and HIGHLIGHT cards keep their own subtitle.
                    card.subtitle.isNullOrBlank() -> when (card.modification) {
                        Modification.CATCHUP,
                        Modification.CURRENT,
                        Modification.PAST,
                        Modification.FUTURE -> card.copy(subtitle = dto.additionalText)
                        else -> card
                    }
                    else -> card
                }
            }
        }

        /**
         * percentsWatched is divided by 100 before the Float conversion and passed as a Static
         * progress, with the nested card otherwise built exactly as in fromDto.
         */
        fun fromWatchProgressItemDto(dto: WatchProgressItemDto): CardInfo =
            fromDto(
                dto.card,
                Progress.Static((dto.percentsWatched / 100).toFloat())
            )
    }

    class Creator : Parcelable.Creator<CardInfo> {
        /**
         * The non-null assertions on id, the modification name, contentImage, cardIcon and the
         * imageShape name make a parcel lacking any of them throw. Nested parcelables are loaded
         * with CardInfo's class loader.
         */
        override fun createFromParcel(parcel: Parcel): CardInfo {
            return CardInfo(
                id = parcel.readString()!!,
                title = parcel.readString(),
                subtitle = parcel.readString(),
                focusedTitle = parcel.readString(),
                focusedSubtitle = parcel.readString(),
                resourceId = parcel.readString(),
                overlayHeader = parcel.readString(),
                overlayText = parcel.readString(),
                releaseDate = parcel.readSerializable() as Date?,
                deeplink = parcel.readString(),
                inappropriate = parcel.readInt() != 0,
                modification = Modification.valueOf(parcel.readString()!!),
                progress = parcel.readParcelable(CardInfo::class.java.classLoader),
                contentType = parcel.readParcelable(CardInfo::class.java.classLoader),
                displayCatalogHeader = parcel.readInt() != 0,
                ageRestrictionTag = parcel.readString(),
                studioIcon = parcel.readParcelable(CardInfo::class.java.classLoader),
                contentImage = parcel.readParcelable(CardInfo::class.java.classLoader)!!,
                cardIcon = parcel.readParcelable(CardInfo::class.java.classLoader)!!,
                label = parcel.readParcelable(CardInfo::class.java.classLoader),
                hasReminder = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                ratings = if (parcel.readInt() == 0) null else Ratings.CREATOR.createFromParcel(parcel),
                contentTag = parcel.readString(),
                mutable = parcel.readInt() != 0,
                streamItem = parcel.readParcelable(CardInfo::class.java.classLoader),
                cardNumber = if (parcel.readInt() == 0) null else parcel.readInt(),
                imageShape = ImageShapeType.valueOf(parcel.readString()!!)
            )
        }

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * expects.
         */
        override fun newArray(size: Int): Array<CardInfo?> = arrayOfNulls(size)
    }
}
