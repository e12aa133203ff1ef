/*
 * Handles a tapped horizontal news card by passing it to the injected Router for navigation.
 */
package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem
import com.talnemex.smartphone.screens.main.Router

class HorizontalNewsCardClick(private val router: Router) : (CardItem.Horizontal.News) -> Unit {
    override fun invoke(news: CardItem.Horizontal.News) {
        router.navigateToCardItem(news)
    }
}
