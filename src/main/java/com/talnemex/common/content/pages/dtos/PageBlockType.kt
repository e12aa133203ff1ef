/*
 * Models the kinds of content block a page can hold as a closed set of subtypes, each of which can
 * be written to an Android Parcel and also implements Java Serializable. The companion's fromDto
 * reads a BlockDto's type string, picks one subtype and copies in only the fields that subtype
 * needs. It returns null when the type is unknown or a required field is missing. Every subtype
 * has a type string and a CardsContext: the context defaults to a screen context built from the
 * type, and several subtypes replace it with a collection id, a list-info context or an empty
 * context. Each subtype writes its fields in a fixed order that its CREATOR reads back in the same
 * order, so the two must change together.
 */
package com.talnemex.common.content.pages.dtos

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.CardsListInfo
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.actors.PersonCardsType
import com.talnemex.common.content.blocks.WithCardsListInfo
import com.talnemex.common.content.cardCollection.CardCollection
import com.talnemex.common.content.cardCollection.CardLayoutSettings
import com.talnemex.common.content.filters.items.CollectionFilter
import java.io.Serializable

/**
 * The base constructor takes the block's type string. Most subtypes pass the constant from their
 * own companion, Cards passes its constructor argument, and VoteOffer passes a literal.
 */
sealed class PageBlockType(open val type: String) :
    Serializable, Parcelable {
    /**
     * Stays null unless a subtype overrides it; only CardCollectionBlock,
     * ExpandableCardCollectionBlock, Cards and CurrentProgramLine do.
     */
    open val title: String? = null

    /**
     * Default context for subtypes that do not override it, built from the type string; for
     * example, BigBanners yields a screen context of "big_banners_block".
     */
    open val context: CardsContext
        get() = CardsContext.Screen(type)

    /**
     * Has no constructor parameter named type, so the type passed to the base constructor is the
     * companion constant. The title parameter defaults to the collection's name when a caller
     * leaves it out.
     */
    data class CardCollectionBlock(
        val id: String,
        val collection: CardCollection,
        override val title: String = collection.name
    ) : PageBlockType(type) {

        // Keyed by the collection's id rather than by the block type, so every block showing the
        // same collection shares a context.
        override val context: CardsContext.CollectionId
            get() = CardsContext.CollectionId(collection.id)

        // No file descriptors are written, so the contents flags are zero.
        override fun describeContents(): Int {
            return 0
        }

        // Writes id, then the collection's own parcel data, then title. createFromParcel reads
        // them back in this exact order, so inserting a field here without matching it there
        // shifts every later read.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            collection.writeToParcel(parcel, flags)
            parcel.writeString(title)
        }

        companion object {
            const val type: String = "card_collection_block"

            @JvmField
            val CREATOR: Parcelable.Creator<CardCollectionBlock> = object : Parcelable.Creator<CardCollectionBlock> {
                override fun createFromParcel(parcel: Parcel): CardCollectionBlock {
                    // The non-null assertions throw if the parcel holds a null string where id or
                    // title should be. A parcel written by writeToParcel never does this, because
                    // both fields are non-null.
                    return CardCollectionBlock(
                        id = parcel.readString()!!,
                        collection = CardCollection.CREATOR.createFromParcel(parcel),
                        title = parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<CardCollectionBlock?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    /**
     * Holds the same fields and parcel layout as CardCollectionBlock and differs only by its type
     * string, so fromDto and any type check can tell the two apart.
     */
    data class ExpandableCardCollectionBlock(
        val id: String,
        val collection: CardCollection,
        override val title: String = collection.name
    ) : PageBlockType(type) {

        override val context: CardsContext.CollectionId
            get() = CardsContext.CollectionId(collection.id)

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Same order as CardCollectionBlock: id, collection, title.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            collection.writeToParcel(parcel, flags)
            parcel.writeString(title)
        }

        companion object {
            const val type: String = "expandable_card_collection_block"

            @JvmField
            val CREATOR: Parcelable.Creator<ExpandableCardCollectionBlock> =
                object : Parcelable.Creator<ExpandableCardCollectionBlock> {
                    override fun createFromParcel(parcel: Parcel): ExpandableCardCollectionBlock {
                        return ExpandableCardCollectionBlock(
                            id = parcel.readString()!!,
                            collection = CardCollection.CREATOR.createFromParcel(parcel),
                            title = parcel.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<ExpandableCardCollectionBlock?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Unlike the other data subtypes, type is a constructor parameter here, and the base
     * constructor receives that parameter. A block built by fromDto for favourites therefore has
     * type "favorites_block". There is no companion type constant; fromDto matches this subtype
     * through its three companion constants instead.
     */
    data class Cards(
        val id: String,
        override val type: String,
        override val title: String,
        override val listInfo: CardsListInfo
    ) : PageBlockType(type), WithCardsListInfo {

        /**
         * The context comes from the list info rather than from the type string, so two blocks
         * with the same type can still carry different contexts.
         */
        override val context: CardsContext
            get() = listInfo.cardsContext

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The type is written along with the other fields because it is a per-instance value, not
         * a constant the reader could supply.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(type)
            parcel.writeString(title)
            listInfo.writeToParcel(parcel, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Cards> = object : Parcelable.Creator<Cards> {
                override fun createFromParcel(parcel: Parcel): Cards {
                    return Cards(
                        id = parcel.readString()!!,
                        type = parcel.readString()!!,
                        title = parcel.readString()!!,
                        listInfo = CardsListInfo.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<Cards?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Both competitionId and stageId come from the DTO; stageId is optional and defaults to null.
     */
    data class TournamentTables(
        val competitionId: String,
        val stageId: String? = null
    ) : PageBlockType(type) {

        /**
         * Keyed by the competition id as a collection context, the same way the card collection
         * blocks key on their collection id.
         */
        override val context: CardsContext.CollectionId
            get() = CardsContext.CollectionId(competitionId)

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(competitionId)
            // A null stageId is written as a null string. The reader uses readString without an
            // assertion, so null survives the round trip.
            parcel.writeString(stageId)
        }

        companion object {
            const val type: String = "tournament_tables_block"

            @JvmField
            val CREATOR: Parcelable.Creator<TournamentTables> = object : Parcelable.Creator<TournamentTables> {
                override fun createFromParcel(parcel: Parcel): TournamentTables {
                    return TournamentTables(
                        competitionId = parcel.readString()!!,
                        stageId = parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<TournamentTables?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Describes one product's items with a layout and a single content type; the content type also
     * becomes part of the context.
     */
    data class ProductBlock(
        val productId: String,
        val layoutSettings: CardLayoutSettings,
        val contentType: ContentType
    ) : PageBlockType(type) {

        /**
         * Built from the type plus a suffix from toContext. With one content type, the result is
         * "product_items" followed by a dash and the lowercased string form of that content type.
         */
        override val context: CardsContext.Screen
            get() = CardsContext.Screen(type + toContext(listOf(contentType)))

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Order: productId, then the layout settings' parcel data, then the content type's parcel
         * data; the CREATOR reads them back in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(productId)
            layoutSettings.writeToParcel(parcel, flags)
            contentType.writeToParcel(parcel, flags)
        }

        companion object {
            const val type: String = "product_items"

            @JvmField
            val CREATOR: Parcelable.Creator<ProductBlock> = object : Parcelable.Creator<ProductBlock> {
                override fun createFromParcel(parcel: Parcel): ProductBlock {
                    return ProductBlock(
                        productId = parcel.readString()!!,
                        layoutSettings = CardLayoutSettings.CREATOR.createFromParcel(parcel),
                        contentType = ContentType.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<ProductBlock?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Carries only the block id and keeps the default screen context built from
     * "big_banners_block".
     */
    data class BigBanners(val id: String) : PageBlockType(type) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
        }

        companion object {
            const val type: String = "big_banners_block"

            @JvmField
            val CREATOR: Parcelable.Creator<BigBanners> = object : Parcelable.Creator<BigBanners> {
                override fun createFromParcel(parcel: Parcel): BigBanners {
                    return BigBanners(id = parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<BigBanners?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * A singleton with no fields and the literal type "vote". fromDto never produces it, so it has
     * to be created elsewhere.
     */
    object VoteOffer : PageBlockType("vote") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes a single int so that the parcel holds one value for this block;
            // createFromParcel reads it and discards it.
            parcel.writeInt(1)
        }

        // Keeps the singleton instance after Java deserialization
        private fun readResolve(): Any = VoteOffer

        @JvmField
        val CREATOR: Parcelable.Creator<VoteOffer> = object : Parcelable.Creator<VoteOffer> {
            // The int must still be consumed; leaving it unread would shift the position for
            // whatever is read from the parcel next. The same singleton instance is returned every
            // time.
            override fun createFromParcel(parcel: Parcel): VoteOffer? {
                parcel.readInt()
                return VoteOffer
            }

            override fun newArray(size: Int): Array<VoteOffer?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Keeps the default screen context built from "matches_calendar_block", so its competitionId
     * is not part of the context.
     */
    data class CompetitionEventsCalendar(val competitionId: String) : PageBlockType(type) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(competitionId)
        }

        companion object {
            const val type = "matches_calendar_block"

            @JvmField
            val CREATOR: Parcelable.Creator<CompetitionEventsCalendar> = object : Parcelable.Creator<CompetitionEventsCalendar> {
                override fun createFromParcel(parcel: Parcel): CompetitionEventsCalendar {
                    return CompetitionEventsCalendar(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<CompetitionEventsCalendar?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Has the same shape as CompetitionEventsCalendar but a different type string, and so a
     * different default context.
     */
    data class MatchesList(val competitionId: String) : PageBlockType(type) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(competitionId)
        }

        companion object {
            const val type = "matches_list_block"

            @JvmField
            val CREATOR: Parcelable.Creator<MatchesList> = object : Parcelable.Creator<MatchesList> {
                override fun createFromParcel(parcel: Parcel): MatchesList {
                    return MatchesList(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<MatchesList?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Carries the DTO's block id, unlike Banners, which is keyed by the page id.
     */
    data class MiddleBanners(val id: String) : PageBlockType(type) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
        }

        companion object {
            const val type = "middle_banners_block"

            @JvmField
            val CREATOR: Parcelable.Creator<MiddleBanners> = object : Parcelable.Creator<MiddleBanners> {
                override fun createFromParcel(parcel: Parcel): MiddleBanners {
                    return MiddleBanners(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<MiddleBanners?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The id here comes from the DTO's searchFilters object, not from the block DTO itself.
     */
    data class Filters(val id: String, val filters: List<CollectionFilter>) : PageBlockType(type) {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            // The count is written before the items, so the reader knows how many parcelables
            // follow.
            parcel.writeInt(filters.size)
            filters.forEach {
                // writeParcelable also records each item's class name, which is why the reader
                // passes a class loader to rebuild the concrete filter classes.
                parcel.writeParcelable(it, flags)
            }
        }

        companion object {
            const val type = "filters_block"

            @JvmField
            val CREATOR: Parcelable.Creator<Filters> = object : Parcelable.Creator<Filters> {
                // Reads the count first, then that many parcelables; a count of 2 makes exactly
                // two readParcelable calls. A count of 0 yields an empty list.
                override fun createFromParcel(parcel: Parcel): Filters {
                    return Filters(
                        id = parcel.readString()!!,
                        filters = (0 until parcel.readInt())
                            .map { parcel.readParcelable<CollectionFilter>(Filters::class.java.classLoader)!! }
                            .toList()
                    )
                }

                override fun newArray(size: Int): Array<Filters?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Shows cards for one person and uses an empty context, not one built from its type.
     */
    data class PersonBlock(
        val personId: String,
        val personCardsType: PersonCardsType,
        val layoutSettings: CardLayoutSettings
    ) : PageBlockType(type) {

        override val context: CardsContext.Empty
            get() = CardsContext.Empty

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(personId)
            // The person cards type goes through Java serialization inside the parcel, while the
            // layout settings use their own parcel methods.
            parcel.writeSerializable(personCardsType)
            layoutSettings.writeToParcel(parcel, flags)
        }

        companion object {
            const val type = "person_block"

            @JvmField
            val CREATOR: Parcelable.Creator<PersonBlock> = object : Parcelable.Creator<PersonBlock> {
                // Reads in write order: a string, then a serializable cast to PersonCardsType (the
                // cast throws if another type was stored), then the layout settings.
                override fun createFromParcel(parcel: Parcel): PersonBlock {
                    return PersonBlock(
                        personId = parcel.readString()!!,
                        personCardsType = parcel.readSerializable() as PersonCardsType,
                        layoutSettings = CardLayoutSettings.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<PersonBlock?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Takes the page id passed to fromDto, not the block DTO's id, so all such blocks on one page
     * share the same value.
     */
    data class Banners(val pageId: String) : PageBlockType(type) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(pageId)
        }

        companion object {
            const val type: String = "banners_block"

            @JvmField
            val CREATOR: Parcelable.Creator<Banners> = object : Parcelable.Creator<Banners> {
                override fun createFromParcel(parcel: Parcel): Banners {
                    return Banners(pageId = parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Banners?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * The title comes straight from the DTO without an emptiness check, so it can be an empty
     * string.
     */
    data class CurrentProgramLine(val channelSlug: String, override val title: String) : PageBlockType(type) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(channelSlug)
            dest.writeString(title)
        }

        companion object {
            const val type = "current_program_line_block"

            @JvmField
            val CREATOR: Parcelable.Creator<CurrentProgramLine> = object : Parcelable.Creator<CurrentProgramLine> {
                override fun createFromParcel(parcel: Parcel): CurrentProgramLine {
                    return CurrentProgramLine(
                        channelSlug = parcel.readString()!!,
                        title = parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<CurrentProgramLine?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns a dash and the item only when the list has exactly one element, then lowercases the
     * result. Empty lists and lists with two or more elements both give an empty string, so the
     * context suffix disappears.
     */
    fun toContext(contentTypes: List<ContentType>) =
        contentTypes.singleOrNull()?.let { "-$it" }.orEmpty().lowercase()

    @Suppress("Detekt.LongMethod")
    companion object {
        const val recommendationsType = "recommendations_block"
        const val favoritesType = "favorites_block"
        const val continueWatchingType = "continue_watching_block"
        const val actorType = "actor_type"

        // Returns null for any type string that matches no branch. It also returns null when a
        // branch's required field is missing, because each "?: return null" leaves the whole
        // function, not just the branch.
        fun fromDto(dto: BlockDto, pageId: String): PageBlockType? {
            return when (dto.type) {
                BigBanners.type -> BigBanners(
                    id = dto.id
                )
                MiddleBanners.type -> MiddleBanners(
                    id = dto.id
                )
                Banners.type -> Banners(
                    pageId = pageId
                )
                CardCollectionBlock.type -> {
                    // A missing collection on the DTO drops the entire block.
                    val collection = dto.cardCollection?.let { CardCollection.fromDto(it) }
                        ?: return null
                    // An empty DTO title falls back to the collection's name; a non-empty title is
                    // used as is.
                    CardCollectionBlock(
                        id = dto.id,
                        collection = collection,
                        title = dto.title.takeIf { it.isNotEmpty() }
                            ?: collection.name
                    )
                }
                ExpandableCardCollectionBlock.type -> {
                    val collection = dto.cardCollection?.let { CardCollection.fromDto(it) }
                        ?: return null
                    ExpandableCardCollectionBlock(
                        id = dto.id,
                        collection = collection,
                        title = dto.title.takeIf { it.isNotEmpty() }
                            ?: collection.name
                    )
                }
                // These three type strings share one subtype. Content type strings that
                // castFromString rejects are dropped, and a missing content type list becomes
                // empty.
                recommendationsType,
                favoritesType,
                continueWatchingType -> Cards(
                    id = dto.id,
                    type = dto.type,
                    title = dto.title,
                    listInfo = CardsListInfo(
                        cardsType = when (dto.type) {
                            // The fallback error branch cannot be reached, because the outer
                            // branch only admits these three type strings.
                            recommendationsType -> CardsType.UserBased.Recommendations
                            favoritesType -> CardsType.UserBased.Favourites
                            continueWatchingType -> CardsType.UserBased.ContinueWatching
                            else -> error("invalid block type")
                        },
                        screenType = dto.type,
                        contentTypes = dto.contentTypes?.mapNotNull { ContentType.castFromString(it) } ?: emptyList(),
                        collectionContext = dto.recommendationContext
                    )
                )
                // Requires a competition id, but stageId may pass through as null.
                TournamentTables.type -> TournamentTables(
                    competitionId = dto.competitionId ?: return null,
                    stageId = dto.stageId
                )
                // A block without a channel slug is dropped, while an empty title is kept.
                CurrentProgramLine.type -> CurrentProgramLine(
                    channelSlug = dto.channelSlug ?: return null,
                    title = dto.title
                )
                CompetitionEventsCalendar.type -> CompetitionEventsCalendar(
                    competitionId = dto.competitionId ?: return null
                )
                MatchesList.type -> MatchesList(
                    competitionId = dto.competitionId ?: return null
                )
                Filters.type -> {
                    // The id and the filter items both come from the searchFilters object; without
                    // it, no Filters block is built.
                    val searchFilters = dto.searchFilters ?: return null
                    Filters(
                        id = searchFilters.id,
                        filters = searchFilters.items
                            .map { CollectionFilter.fromDto(it) }
                    )
                }
                else -> null // ignore not known block types
            }
        }
    }
}
