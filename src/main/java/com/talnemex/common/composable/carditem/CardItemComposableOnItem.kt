package com.talnemex.common.composable.carditem

import com.talnemex.common.content.cards.CardItem

/**
 * Stateless singleton, so passing it as a default callback allocates nothing and stays equal
 * across recompositions.
 */
internal object CardItemComposableOnItem: (CardItem) -> Unit {
    override fun invoke(item: CardItem) {
        // Default callback: ignores the item
    }
}
