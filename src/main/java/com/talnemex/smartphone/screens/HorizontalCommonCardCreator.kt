/*
 * Wraps an inflated view in a HorizontalCardViewHolder for horizontal common cards; unlike the
 * calendar and table creators, it takes only the view and no click handler.
 */
package com.talnemex.smartphone.screens

import android.view.View

import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.HorizontalCardViewHolder

object HorizontalCommonCardCreator : (View) -> DiffListViewHolder<CardItem.Horizontal.Common> {
    override fun invoke(view: View): DiffListViewHolder<CardItem.Horizontal.Common> {
        return HorizontalCardViewHolder(view)
    }
}
