package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem
import com.talnemex.smartphone.screens.main.Router

internal class SquareCardOpener(private val router: Router) : (CardItem.Square) -> Unit {
    override fun invoke(card: CardItem.Square) {
        // Opens the card through the router.
        router.navigateToCard(card)
    }
}
