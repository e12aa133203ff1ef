/*
 * Handles a tapped vertical card by passing it to the injected Router for navigation.
 */
package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem
import com.talnemex.smartphone.screens.main.Router

class VerticalCardClick(private val router: Router) : (CardItem.Vertical) -> Unit {
    override fun invoke(card: CardItem.Vertical) {
        router.navigateToCardItem(card)
    }
}
