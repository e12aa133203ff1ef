/*
 * Gives two ways to open a square card: a class with a method for method references, and a
 * function object. Both pass the card to router.navigateToCardItem.
 */
package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem
import com.talnemex.smartphone.screens.main.Router

class SquareCardOpener(private val router: Router) {
    fun openSquareCard(card: CardItem.Square) {
        router.navigateToCardItem(card)
    }
}

internal class SquareCardRowOpener(private val router: Router) : (CardItem.Square) -> Unit {
    override fun invoke(card: CardItem.Square) {
        router.navigateToCardItem(card)
    }
}
