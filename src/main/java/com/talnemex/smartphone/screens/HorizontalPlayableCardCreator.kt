/*
 * Wraps an inflated view in a HorizontalPlayableCardViewHolder for horizontal playable cards; it
 * takes only the view, with no Unit argument and no click handler.
 */
package com.talnemex.smartphone.screens

import android.view.View

import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.HorizontalPlayableCardViewHolder

object HorizontalPlayableCardCreator :
    (View) -> DiffListViewHolder<CardItem.Horizontal.Playable> {
    override fun invoke(view: View): DiffListViewHolder<CardItem.Horizontal.Playable> {
        return HorizontalPlayableCardViewHolder(view)
    }
}
