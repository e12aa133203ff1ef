/*
 * Click callback for horizontal common cards that hands the tapped card to the router's
 * navigateToCardItem.
 */
package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem
import com.talnemex.smartphone.screens.main.Router

internal class CommonCardOpener(private val router: Router) : (CardItem.Horizontal.Common) -> Unit {
    override fun invoke(card: CardItem.Horizontal.Common) {
        router.navigateToCardItem(card)
    }
}
