/*
 * Models the lifecycle of one piece of playable content as a closed set of states: loading,
 * unavailable, offline, loaded, or failed with a message. Every state exposes the same identity,
 * so callers can match any state back to its content without first checking which state it is. The
 * non-loaded states keep the identity privately and define value equality on it by hand. The
 * loaded variants are data classes whose identity is computed from the wrapped item, and because
 * the hierarchy is sealed, when expressions over it such as slug must name each variant.
 */
package com.talnemex.common.player.states

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.audioshow.item.AudioshowDetailsItem
import com.talnemex.common.content.base.WithPlayableContentInfo
import com.talnemex.common.content.channels.ChannelDetailsItem
import com.talnemex.common.content.events.items.EventDetailsItem
import com.talnemex.common.content.movies.MovieDetailsItem
import com.talnemex.common.content.news.NewsDetailsItem
import com.talnemex.common.content.series.items.SeriesDetailsItem
import com.talnemex.common.content.sport.items.MatchDetailsItem
import com.talnemex.common.content.sport.items.MatchHighlightItem
import com.talnemex.common.content.stream.trailer.TrailerItem
import com.talnemex.common.features.downloads.DownloadItem

/**
 * Represent runtime data of content
 */
sealed class ContentStatus {
    /**
     * Content identity
     */
    abstract val identity: ContentIdentity

    /**
     * Content is loading. Information about item is unknown
     */
    class Loading(private val contentIdentity: ContentIdentity) : ContentStatus() {
        /**
         * Exposes the private constructor value through the abstract contract; Unavailable,
         * Offline and Error repeat this pattern.
         */
        override val identity: ContentIdentity
            get() = contentIdentity

        /**
         * Two Loading states are equal exactly when their identities are equal, so a repeated
         * loading state for the same content compares equal to the previous one.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Loading) return false

            if (contentIdentity != other.contentIdentity) return false

            return true
        }

        /**
         * Hashes only the identity so that equal Loading values always produce equal hash codes.
         */
        override fun hashCode(): Int = contentIdentity.hashCode()

        override fun toString(): String =
            "Loading(contentIdentity=$contentIdentity)"
    }

    /**
     * Content is unavailable.
     */
    class Unavailable(private val contentIdentity: ContentIdentity) : ContentStatus() {
        override val identity: ContentIdentity
            get() = contentIdentity

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Unavailable) return false

            if (contentIdentity != other.contentIdentity) return false

            return true
        }

        override fun hashCode(): Int = contentIdentity.hashCode()

        override fun toString(): String = "Unavailable(contentIdentity=$contentIdentity)"
    }

    /**
     * Content is offline and is not available
     */
    class Offline(private val contentIdentity: ContentIdentity) : ContentStatus() {
        override val identity: ContentIdentity
            get() = contentIdentity

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Offline) return false

            if (contentIdentity != other.contentIdentity) return false

            return true
        }

        override fun hashCode(): Int = contentIdentity.hashCode()

        override fun toString(): String = "Offline(contentIdentity=$contentIdentity)"
    }

    /**
     * Content is successfully loaded
     */
    sealed class Available<T : WithPlayableContentInfo> : ContentStatus() {
        /**
         * The WithPlayableContentInfo bound lets code handle any loaded variant as playable
         * regardless of its concrete item type.
         */
        abstract val item: T

        /**
         * Identity is declared in the body, not the constructor, so the generated equals, hashCode
         * and copy use only item; identity is rebuilt from item.id for each instance.
         */
        data class Channel(override val item: ChannelDetailsItem) : Available<ChannelDetailsItem>() {
            override val identity = ContentIdentity.channel(item.id)
        }

        data class Event(override val item: EventDetailsItem) : Available<EventDetailsItem>() {
            override val identity = ContentIdentity.event(item.id)
        }

        data class Match(override val item: MatchDetailsItem) : Available<MatchDetailsItem>() {
            override val identity = ContentIdentity.match(item.id)
        }

        data class Highlight(override val item: MatchHighlightItem) : Available<MatchHighlightItem>() {
            override val identity = ContentIdentity.highlight(item.id)
        }

        data class Series(override val item: SeriesDetailsItem) : Available<SeriesDetailsItem>() {
            override val identity = ContentIdentity.series(item.id)
        }

        data class Movie(override val item: MovieDetailsItem) : Available<MovieDetailsItem>() {
            override val identity = ContentIdentity.movie(item.id)
        }

        data class Audioshow(override val item: AudioshowDetailsItem) : Available<AudioshowDetailsItem>() {
            override val identity = ContentIdentity.audioshow(item.id)
        }

        data class Trailer(override val item: TrailerItem) : Available<TrailerItem>() {
            override val identity = ContentIdentity.trailer(item.id)
        }

        data class News(override val item: NewsDetailsItem) : Available<NewsDetailsItem>() {
            override val identity = ContentIdentity.news(item.id)
        }

        /**
         * Downloaded content
         */
        data class Downloaded(override val item: DownloadItem) : Available<DownloadItem>() {
            /**
             * Unlike the other variants, the identity is taken as stored on the download item
             * rather than built from an id.
             */
            override val identity = item.identity
        }

        /**
         * Reads the slug from wherever each item type keeps it: Trailer from
         * item.playableInfo.content, Series and Movie from the item itself, others from item.info.
         * Event, Highlight and Downloaded always yield null, and adding a variant breaks
         * compilation here until it is handled.
         */
        val slug: String?
            get() = when (this) {
                is Channel -> item.info.slug
                is Event -> null
                is Match -> item.info.slug
                is Highlight -> null
                is Series -> item.slug
                is Movie -> item.slug
                is Audioshow -> item.info.slug
                is Trailer -> item.playableInfo.content.slug
                is News -> item.info.slug
                is Downloaded -> null
            }
    }

    /**
     * Content is error and cannot be loaded
     * @param errorMessage Error description
     */
    class Error(private val contentIdentity: ContentIdentity, val errorMessage: String) :
        ContentStatus() {
        override val identity: ContentIdentity
            get() = contentIdentity

        /**
         * Unlike the other non-loaded states, two errors for the same content are unequal when
         * their messages differ.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Error) return false

            if (contentIdentity != other.contentIdentity) return false
            if (errorMessage != other.errorMessage) return false

            return true
        }

        /**
         * Combines both fields with the 31 multiplier so the hash stays consistent with equals,
         * which compares both.
         */
        override fun hashCode(): Int {
            var result = contentIdentity.hashCode()
            result = 31 * result + errorMessage.hashCode()
            return result
        }

        override fun toString(): String {
            return "Error(contentIdentity=$contentIdentity, errorMessage=$errorMessage)"
        }
    }
}
