/*
 * Handles a tapped horizontal common card by passing it to the injected Router for navigation.
 */
package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem
import com.talnemex.smartphone.screens.main.Router

class HorizontalCommonCardClick(private val router: Router) :
    (CardItem.Horizontal.Common) -> Unit {
    override fun invoke(card: CardItem.Horizontal.Common) {
        router.navigateToCardItem(card)
    }
}
