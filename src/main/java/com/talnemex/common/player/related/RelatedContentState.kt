package com.talnemex.common.player.related

import collections.ImmutableItems
import collections.toImmutableItems
import com.talnemex.common.content.cards.CardItem

sealed interface RelatedContentState {
    data class Content(
        val items: ImmutableItems<CardItem>,
        val title: String,
        val groups: ImmutableItems<ContentGroup>? = null,
    ) : RelatedContentState {

        /**
         * Convenience constructor: converts plain lists to ImmutableItems; a null groups list
         * stays null rather than becoming empty.
         */
        constructor(
            items: List<CardItem>,
            title: String,
            groups: List<ContentGroup>? = null,
        ) : this(items.toImmutableItems(), title, groups?.toImmutableItems())
    }

    /**
     * Marks the absence of related content, distinct from Content with an empty list.
     */
    data object None : RelatedContentState
}
