/*
 * Builds the holder for playable horizontal cards from the item view; its lambda sends the
 * received card to navigateToCardItem on the router this factory was created with.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.HorizontalPlayableCardViewHolder
import com.talnemex.smartphone.screens.main.Router

internal class HorizontalPlayableCardFactory(private val router: Router) : (Unit, View) -> DiffListViewHolder<CardItem.Horizontal.Playable> {
    override fun invoke(receiver: Unit, itemView: View) = HorizontalPlayableCardViewHolder(itemView) {
        router.navigateToCardItem(it)
    }
}
