/*
 * Click callback for news cards that passes the tapped card to the router's navigateToCardItem.
 */
package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem
import com.talnemex.smartphone.screens.main.Router

internal class NewsCardOpener(private val router: Router) : (CardItem.News) -> Unit {
    override fun invoke(card: CardItem.News) {
        router.navigateToCardItem(card)
    }
}
