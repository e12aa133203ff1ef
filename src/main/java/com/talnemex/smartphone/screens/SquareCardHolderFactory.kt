/*
 * Provides holder factories for square cards. Both produce a SquareCardViewHolder that navigates
 * to the clicked card through the router. The row variant also sets the view's grid column width
 * from LayoutSpec.squareCard before building the holder.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.SquareCardViewHolder
import com.talnemex.smartphone.screens.main.Router
import resources.LayoutSpec

class SquareCardHolderFactory(private val router: Router) : (Unit, View) -> DiffListViewHolder<CardItem.Square> {
    override fun invoke(register: Unit, view: View) = SquareCardViewHolder(view, SquareCardOpener(router)::openSquareCard)
}

internal class SquareCardRowHolderFactory(private val router: Router) :
    (Unit, View) -> DiffListViewHolder<CardItem.Square> {
    override fun invoke(unit: Unit, view: View): DiffListViewHolder<CardItem.Square> {
        view.setGridColumnWidth(LayoutSpec.squareCard)
        // SquareCardRowOpener is itself the click function, so no method reference is needed.
        return SquareCardViewHolder(view, SquareCardRowOpener(router))
    }
}
