/*
 * Click callback for horizontal news cards that passes the tapped card to the router's
 * navigateToCardItem.
 */
package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem
import com.talnemex.smartphone.screens.main.Router

internal class HorizontalNewsCardOpener(private val router: Router) : (CardItem.Horizontal.News) -> Unit {
    override fun invoke(card: CardItem.Horizontal.News) {
        router.navigateToCardItem(card)
    }
}
