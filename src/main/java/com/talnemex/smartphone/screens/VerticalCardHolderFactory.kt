/*
 * Provides holder factories for vertical cards; each one builds a VerticalCardViewHolder that
 * navigates to the clicked card through the router.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.VerticalCardViewHolder
import com.talnemex.smartphone.screens.main.Router
import layout.LayoutSpec

class VerticalCardHolderFactory(private val router: Router) : (Unit, View) -> DiffListViewHolder<CardItem.Vertical> {
    override fun invoke(register: Unit, view: View) = VerticalCardViewHolder(view, VerticalCardOpener(router)::openVerticalCard)
}

internal class VerticalCardRowHolderFactory(private val router: Router) : (Unit, View) -> DiffListViewHolder<CardItem.Vertical> {
    override fun invoke(register: Unit, view: View): DiffListViewHolder<CardItem.Vertical> {
        // Only the row variant sizes the view; its column width comes from LayoutSpec.VERTICAL.
        view.setGridColumnWidth(LayoutSpec.VERTICAL)
        // Uses VerticalCardRowOpener directly as the click function.
        return VerticalCardViewHolder(view, VerticalCardRowOpener(router))
    }
}
