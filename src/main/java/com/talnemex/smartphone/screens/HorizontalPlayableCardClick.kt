/*
 * Handles a tapped horizontal playable card by passing it to the injected Router for navigation.
 */
package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem
import com.talnemex.smartphone.screens.main.Router

class HorizontalPlayableCardClick(private val router: Router) :
    (CardItem.Horizontal.Playable) -> Unit {
    override fun invoke(card: CardItem.Horizontal.Playable) {
        router.navigateToCardItem(card)
    }
}
