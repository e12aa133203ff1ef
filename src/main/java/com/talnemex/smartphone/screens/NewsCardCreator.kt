/*
 * Wraps an inflated view in a NewsCardViewHolder for news cards; it takes only the view and no
 * click handler.
 */
package com.talnemex.smartphone.screens

import android.view.View

import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.NewsCardViewHolder

object NewsCardCreator : (View) -> DiffListViewHolder<CardItem.News> {
    override fun invoke(view: View): DiffListViewHolder<CardItem.News> {
        return NewsCardViewHolder(view)
    }
}
