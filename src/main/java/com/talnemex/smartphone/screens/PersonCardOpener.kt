/*
 * Turns a person-card click into navigation by passing the card to the router.
 */
package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem
import com.talnemex.smartphone.screens.main.Router

class PersonCardOpener(private val router: Router) {
    fun openPersonCard(card: CardItem.Person) {
        router.navigateToCardItem(card)
    }
}
