/*
 * Models a card in a card collection as a sealed hierarchy whose variants each carry a CardInfo, a
 * layout type, a subtitles flag and an optional collection id. The companion fromInfo picks a
 * variant from CardLayoutSettings.type, and horizontal cards are split again by
 * CardInfo.contentType in Horizontal.fromCardInfo. Every variant takes its id from cardInfo.id, so
 * two cards built from the same info report the same id even when their layouts differ.
 * toInitialContent turns a card into the player's starting content when its info names a resource.
 */
package com.talnemex.common.content.cards

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.base.ContentElement
import com.talnemex.common.content.cardCollection.CardLayoutSettings
import com.talnemex.common.content.cardCollection.CardLayoutType
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.difflist.Identifiable

sealed class CardItem : Identifiable, ContentElement {

    abstract override val id: String

    abstract val layoutType: CardLayoutType

    abstract val cardInfo: CardInfo

    abstract val withoutSubtitles: Boolean

    abstract val collectionId: String?

    fun toInitialContent(isOffline: Boolean): PlayerInitialContent? {
        // Both resourceId and contentType must be non-null, or no ContentIdentity can be built and
        // the card cannot start playback; for example, a card with a resourceId but no contentType
        // returns null.
        val resourceId = cardInfo.resourceId ?: return null
        val contentType = cardInfo.contentType ?: return null
        val content = ContentIdentity(
            resourceId, contentType
        )
        // The same identity is wrapped either way: offline use gives Downloaded, online use gives
        // ByContentIdentity.
        return if (isOffline) {
            PlayerInitialContent.Downloaded(content)
        } else {
            PlayerInitialContent.ByContentIdentity(content)
        }
    }

    sealed class Horizontal : CardItem() {

        abstract override val id: String

        /**
         * Set here once, so it is the same for all three horizontal variants whichever one
         * fromCardInfo picks.
         */
        override val layoutType: CardLayoutType = CardLayoutType.HORIZONTAL

        data class Playable(
            override val cardInfo: CardInfo,
            override val withoutSubtitles: Boolean,
            override val collectionId: String? = null,
        ) : Horizontal() {
            override val id: String
                get() = cardInfo.id
        }

        data class Common(
            override val cardInfo: CardInfo,
            override val withoutSubtitles: Boolean = false,
            override val collectionId: String? = null,
        ) : Horizontal() {
            override val id: String
                get() = cardInfo.id
        }

        data class News(
            override val cardInfo: CardInfo,
            override val withoutSubtitles: Boolean,
            override val collectionId: String? = null,
        ) : Horizontal() {
            override val id: String
                get() = cardInfo.id
        }

        companion object {
            fun fromCardInfo(
                cardInfo: CardInfo,
                withoutSubtitles: Boolean = false,
                collectionId: String? = null,
            ): Horizontal =
                when (cardInfo.contentType) {
                    ContentType.CHANNELS -> Horizontal.Playable(cardInfo, withoutSubtitles, collectionId)
                    ContentType.NEWS -> Horizontal.News(cardInfo, withoutSubtitles, collectionId)
                    else -> Horizontal.Common(cardInfo, withoutSubtitles, collectionId)
                }
        }
    }

    data class Square(
        override val cardInfo: CardInfo,
        override val withoutSubtitles: Boolean,
        override val collectionId: String?,
    ) : CardItem() {

        override val id: String
            get() = cardInfo.id

        override val layoutType: CardLayoutType = CardLayoutType.SQUARE

    }

    data class Vertical(
        override val cardInfo: CardInfo,
        override val withoutSubtitles: Boolean = false,
        override val collectionId: String? = null,
    ) : CardItem() {

        override val id: String
            get() = cardInfo.id

        override val layoutType: CardLayoutType = CardLayoutType.VERTICAL
    }

    data class Person(
        override val cardInfo: CardInfo,
        override val withoutSubtitles: Boolean,
        override val collectionId: String? = null,
    ) : CardItem() {

        override val id: String
            get() = cardInfo.id

        override val layoutType: CardLayoutType = CardLayoutType.PERSON

    }

    /**
     * Unlike the other variants, layoutType is a constructor parameter here, so this one class
     * stands for NEWS, EXTENDED_NEWS and NEWS_WITHOUT_PICTURE and keeps which one it came from.
     */
    data class News(
        override val cardInfo: CardInfo,
        override val layoutType: CardLayoutType = CardLayoutType.NEWS,
        override val collectionId: String?,
        val useImage: Boolean = true,
    ) : CardItem() {

        override val id: String
            get() = cardInfo.id

        /**
         * Always false, because the news branch of fromInfo never passes
         * layoutType.withoutSubtitles on.
         */
        override val withoutSubtitles: Boolean = false

    }

    data class Page(
        override val cardInfo: CardInfo,
        override val withoutSubtitles: Boolean = false,
        override val collectionId: String? = null,
    ) : CardItem() {

        override val id: String
            get() = cardInfo.id

        override val layoutType: CardLayoutType = CardLayoutType.PAGE
    }

    companion object {
        fun fromInfo(
            cardInfo: CardInfo,
            layoutType: CardLayoutSettings,
            collectionId: String? = null,
        ): CardItem =
            when (layoutType.type) {
                CardLayoutType.HORIZONTAL -> Horizontal.fromCardInfo(cardInfo, layoutType.withoutSubtitles, collectionId)
                CardLayoutType.VERTICAL -> Vertical(cardInfo, layoutType.withoutSubtitles, collectionId)
                CardLayoutType.PERSON -> Person(cardInfo, layoutType.withoutSubtitles, collectionId)
                CardLayoutType.NEWS,
                CardLayoutType.EXTENDED_NEWS,
                CardLayoutType.NEWS_WITHOUT_PICTURE ->
                    News(
                        cardInfo = cardInfo,
                        layoutType = layoutType.type,
                        collectionId = collectionId,
                        useImage = layoutType.type != CardLayoutType.NEWS_WITHOUT_PICTURE
                    )

                CardLayoutType.SQUARE -> Square(cardInfo, layoutType.withoutSubtitles, collectionId)
                CardLayoutType.PAGE -> Page(cardInfo, layoutType.withoutSubtitles, collectionId)
            }
    }
}
