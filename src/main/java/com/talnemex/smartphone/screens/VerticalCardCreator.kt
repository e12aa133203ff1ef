/*
 * Wraps an inflated view in a VerticalCardViewHolder for vertical cards; it takes only the view
 * and no click handler.
 */
package com.talnemex.smartphone.screens

import android.view.View

import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.VerticalCardViewHolder

object VerticalCardCreator : (View) -> DiffListViewHolder<CardItem.Vertical> {
    override fun invoke(view: View): DiffListViewHolder<CardItem.Vertical> {
        return VerticalCardViewHolder(view)
    }
}
