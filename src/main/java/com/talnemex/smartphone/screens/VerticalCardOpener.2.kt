package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem
import com.talnemex.smartphone.screens.main.Router

internal class VerticalCardOpener(private val router: Router) : (CardItem.Vertical) -> Unit {
    override fun invoke(card: CardItem.Vertical) {
        // Opens the card through the router.
        router.navigateToCard(card)
    }
}
