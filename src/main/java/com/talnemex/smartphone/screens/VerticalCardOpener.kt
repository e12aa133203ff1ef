/*
 * Opens a vertical card by handing it to router.navigateToCardItem. This is offered both as a
 * method for references and as a function object for row holders.
 */
package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem
import com.talnemex.smartphone.screens.main.Router

class VerticalCardOpener(private val router: Router) {
    fun openVerticalCard(card: CardItem.Vertical) {
        router.navigateToCardItem(card)
    }
}

internal class VerticalCardRowOpener(private val router: Router) : (CardItem.Vertical) -> Unit {
    override fun invoke(card: CardItem.Vertical) {
        router.navigateToCardItem(card)
    }
}
