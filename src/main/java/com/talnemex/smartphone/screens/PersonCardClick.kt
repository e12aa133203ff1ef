/*
 * Handles a tapped person card by passing it to the injected Router for navigation.
 */
package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem
import com.talnemex.smartphone.screens.main.Router

class PersonCardClick(private val router: Router) : (CardItem.Person) -> Unit {
    override fun invoke(card: CardItem.Person) {
        router.navigateToCardItem(card)
    }
}
