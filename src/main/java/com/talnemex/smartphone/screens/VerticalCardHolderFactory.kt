package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.VerticalCardViewHolder
import com.talnemex.smartphone.screens.main.Router

/**
 * Each call builds a fresh opener bound to this router; the Unit register argument is ignored.
 */
class VerticalCardHolderFactory(private val router: Router) : (Unit, View) -> DiffListViewHolder<CardItem.Vertical> {
    override fun invoke(register: Unit, view: View) = VerticalCardViewHolder(view, VerticalCardOpener(router)::openVerticalCard)
}
