/*
 * Click callback for horizontal playable cards that passes the tapped card to the router's
 * navigateToCardItem.
 */
package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem
import com.talnemex.smartphone.screens.main.Router

internal class PlayableCardOpener(private val router: Router) : (CardItem.Horizontal.Playable) -> Unit {
    override fun invoke(card: CardItem.Horizontal.Playable) {
        router.navigateToCardItem(card)
    }
}
