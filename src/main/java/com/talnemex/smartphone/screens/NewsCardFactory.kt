/*
 * Builds the holder for news cards; each holder gets a lambda that passes the card it receives to
 * the router's navigateToCardItem.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.NewsCardViewHolder
import com.talnemex.smartphone.screens.main.Router

internal class NewsCardFactory(private val router: Router) : (Unit, View) -> DiffListViewHolder<CardItem.News> {
    override fun invoke(receiver: Unit, itemView: View) = NewsCardViewHolder(itemView) {
        router.navigateToCardItem(it)
    }
}
