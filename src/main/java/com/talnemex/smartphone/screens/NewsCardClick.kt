/*
 * Handles a tapped news card by passing it to the injected Router for navigation.
 */
package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem
import com.talnemex.smartphone.screens.main.Router

class NewsCardClick(private val router: Router) :
    (CardItem.News) -> Unit {
    override fun invoke(card: CardItem.News) {
        router.navigateToCardItem(card)
    }
}
