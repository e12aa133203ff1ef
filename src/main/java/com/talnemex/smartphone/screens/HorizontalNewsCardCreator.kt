/*
 * Wraps an inflated view in a HorizontalNewsCardHolder for horizontal news cards; it takes only
 * the view, with no Unit argument and no click handler.
 */
package com.talnemex.smartphone.screens

import android.view.View

import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.HorizontalNewsCardHolder

object HorizontalNewsCardCreator :
    (View) -> DiffListViewHolder<CardItem.Horizontal.News> {
    override fun invoke(view: View): DiffListViewHolder<CardItem.Horizontal.News> {
        return HorizontalNewsCardHolder(view)
    }
}
