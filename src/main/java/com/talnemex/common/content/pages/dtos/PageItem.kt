package com.talnemex.common.content.pages.dtos

import com.talnemex.common.content.CardsType
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.images.CardImages

/**
 * Depth-first search through subpages. firstNotNullOf throws when nothing matches; runCatching
 * turns that into null, so an empty list or unknown id returns null.
 */
fun List<PageItem>.findPageById(pageId: String): PageItem? = runCatching {
    firstNotNullOf {
        if (pageId == it.id) it else it.getSubpages()?.findPageById(pageId)
    }
}.getOrNull()

fun PageItem.getSubpages(): List<PageItem>? = when (this) {
    is PageItem.Navigation -> subpages
    is PageItem.Blocks -> subpages
    else -> null
}

/**
 * Falls back to 0 when no page is flagged indexPage; with several flagged, the first wins.
 */
fun List<PageItem>.mainPageIndex(): Int {
    return indexOfFirst { it.info.indexPage }.takeIf { it >= 0 } ?: 0
}

fun PageItem.toCardInfo(): CardInfo {
    val imageUrl = info.catalogPreview
    return CardInfo(
        id = id,
        slug = id,
        type = ContentType.PAGES,
        name = info.name,
        images = CardImages(
            poster = imageUrl
        )
    )
}

/**
 * Only watch-later and favorites map to user-based card types; others give null.
 */
internal fun PageItem.BuiltIn.Type.toCardsType(): CardsType? = when (this) {
    PageItem.BuiltIn.Type.WATCH_LATER -> CardsType.UserBased.ContinueWatching
    PageItem.BuiltIn.Type.FAVORITES -> CardsType.UserBased.Favourites
    else -> null
}
