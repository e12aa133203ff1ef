/*
 * Builds the holder for horizontal news cards, handing it a lambda that forwards whatever card it
 * is given to navigateToCardItem on the stored router.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.HorizontalNewsCardHolder
import com.talnemex.smartphone.screens.main.Router

internal class HorizontalNewsCardFactory(private val router: Router) : (Unit, View) -> DiffListViewHolder<CardItem.Horizontal.News> {
    override fun invoke(receiver: Unit, itemView: View) = HorizontalNewsCardHolder(itemView) {
        router.navigateToCardItem(it)
    }
}
