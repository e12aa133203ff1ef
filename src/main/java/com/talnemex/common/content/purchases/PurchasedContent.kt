/*
 * Models the five kinds of purchased content a list can show, each with an id, slug, title, three
 * optional images and a ContentIdentity. Each subclass sets any image it has no data for to null,
 * and Season and Channel derive some members from other constructor values.
 */
package com.talnemex.common.content.purchases

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.images.Image
import com.talnemex.difflist.SluggableItem
import java.io.Serializable

/**
 * Being sealed, a `when` over PurchasedContent is exhaustive with these five subclasses.
 */
sealed class PurchasedContent : SluggableItem, WithContentIdentity, Serializable {

    abstract override val id: String
    abstract override val slug: String
    abstract val title: String
    abstract val preview: Image?
    abstract val poster: Image?
    abstract val logo: Image?

    data class Movie(
        override val id: String,
        override val slug: String,
        override val title: String,
        override val preview: Image?,
        override val poster: Image?
    ) : PurchasedContent() {
        // Movies carry no logo; only Channel and Audioshow can have one.
        override val logo: Image? = null
        override val identity = ContentIdentity.movie(id)
    }

    data class Series(
        override val id: String,
        override val slug: String,
        override val title: String,
        override val preview: Image?,
        override val poster: Image?
    ) : PurchasedContent() {
        override val logo: Image? = null
        override val identity = ContentIdentity.series(id)
    }

    data class Season(
        override val id: String,
        override val slug: String,
        val seriesTitle: String,
        val number: Int,
        override val preview: Image?,
        override val poster: Image?,
        val seriesId: String
    ) : PurchasedContent() {
        override val logo: Image? = null
        /**
         * The title is the series title, so a season's display name does not include its number.
         */
        override val title: String = seriesTitle
        /**
         * The identity is built from seriesId, not the season's own id, so it resolves to the
         * parent series.
         */
        override val identity = ContentIdentity.series(seriesId)
    }

    /**
     * If no logo argument is passed, logo takes logoLightTheme; logoDarkTheme is only reachable
     * through its own field.
     */
    data class Channel(
        override val id: String,
        override val slug: String,
        override val title: String,
        override val preview: Image?,
        val logoLightTheme: Image?,
        val logoDarkTheme: Image?,
        override val logo: Image? = logoLightTheme
    ) : PurchasedContent() {
        /**
         * Channels have no poster.
         */
        override val poster: Image? = null
        override val identity = ContentIdentity.channel(id)
    }

    data class Audioshow(
        override val id: String,
        override val slug: String,
        override val title: String,
        override val logo: Image?
    ) : PurchasedContent() {
        /**
         * An audioshow has only a logo; preview and poster are always null.
         */
        override val preview: Image? = null
        override val poster: Image? = null
        override val identity = ContentIdentity.audioshow(id)
    }
}
