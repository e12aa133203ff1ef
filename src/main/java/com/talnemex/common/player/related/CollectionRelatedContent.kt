/*
 * Turns a loaded card collection into related-content state. For channels, it waits until the
 * current channel appears among the loaded items, and asks for the next page until it does.
 */
package com.talnemex.common.player.related

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.cards.CardCollectionWithItemsListState
import com.talnemex.utils.Log

internal fun collectionRelatedContent(
    state: CardCollectionWithItemsListState,
    content: ContentIdentity,
    owner: ObserveRelatedContent,
): RelatedContentState.Content? {
    val title = state.collection.name
    // Non-channel content uses the loaded items as they are, with no search.
    if (!content.isChannel()) {
        return RelatedContentState.Content(state.listState.items, title)
    }

    val items = state.listState.items
    val canFind = items.any { it.cardInfo.resourceId == content.id }
    Log.debug {
        "loaded flow, parentContent=$content" +
            "items size = ${items.size}" +
            "can find = $canFind"
    }

    // Once there are more than 200 items, paging stops and the list is returned even if the
    // channel was never found.
    if (canFind || items.size > 200) {
        return RelatedContentState.Content(items, title)
    }

    // Channel not loaded yet: request the next page and wait for it
    owner.collectionDetailsState?.handleScrollNearToEnd()
    // Null means no state is ready yet.
    return null
}
