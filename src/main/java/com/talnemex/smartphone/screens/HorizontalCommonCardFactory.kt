/*
 * Builds the holder for common horizontal cards; the Unit receiver is ignored and the holder's
 * lambda passes the card it receives to the router's navigateToCardItem.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.HorizontalCardViewHolder
import com.talnemex.smartphone.screens.main.Router

internal class HorizontalCommonCardFactory(private val router: Router) : (Unit, View) -> DiffListViewHolder<CardItem.Horizontal.Common> {
    override fun invoke(receiver: Unit, itemView: View) = HorizontalCardViewHolder(itemView) {
        router.navigateToCardItem(it)
    }
}
