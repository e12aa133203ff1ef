package com.talnemex.common.player.related

import collections.ContentIdentity2
import collections.toContentIdentity2
import com.talnemex.common.content.cards.CardItem

sealed interface RelatedContentState {
    data class Content(
        val items: ContentIdentity2<CardItem>,
        val title: String,
        val groups: ContentIdentity2<ContentGroup>? = null,
    ) : RelatedContentState {

        /**
         * Convenience constructor: converts plain lists to ContentIdentity2; a null groups list
         * stays null rather than becoming empty.
         */
        constructor(
            items: List<CardItem>,
            title: String,
            groups: List<ContentGroup>? = null,
        ) : this(items.toContentIdentity2(), title, groups?.toContentIdentity2())
    }

    /**
     * Marks the absence of related content, distinct from Content with an empty list.
     */
    data object None : RelatedContentState
}
