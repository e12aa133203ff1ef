/*
 * Wraps an inflated view in a SquareCardViewHolder for square cards; it takes only the view and no
 * click handler.
 */
package com.talnemex.smartphone.screens

import android.view.View

import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.SquareCardViewHolder

object SquareCardCreator : (View) -> DiffListViewHolder<CardItem.Square> {
    override fun invoke(view: View): DiffListViewHolder<CardItem.Square> {
        return SquareCardViewHolder(view)
    }
}
