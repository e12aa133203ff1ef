/*
 * Handles a tapped square card by passing it to the injected Router for navigation.
 */
package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem
import com.talnemex.smartphone.screens.main.Router

class SquareCardClick(private val router: Router) : (CardItem.Square) -> Unit {
    override fun invoke(card: CardItem.Square) {
        router.navigateToCardItem(card)
    }
}
