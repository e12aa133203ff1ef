package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.SquareCardViewHolder
import com.talnemex.smartphone.screens.main.Router

/**
 * Builds a square card holder whose click goes through a new SquareCardOpener for this router.
 */
class SquareCardHolderFactory(private val router: Router) : (Unit, View) -> DiffListViewHolder<CardItem.Square> {
    override fun invoke(register: Unit, view: View) = SquareCardViewHolder(view, SquareCardOpener(router)::openSquareCard)
}
