/*
 * Wraps an inflated view in a PersonCardViewHolder for person cards; it takes only the view and no
 * click handler.
 */
package com.talnemex.smartphone.screens

import android.view.View

import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.PersonCardViewHolder

object PersonCardCreator : (View) -> DiffListViewHolder<CardItem.Person> {
    override fun invoke(view: View): DiffListViewHolder<CardItem.Person> {
        return PersonCardViewHolder(view)
    }
}
