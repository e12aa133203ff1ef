/*
 * Builds view holders for horizontal common cards by setting the HORIZONTAL grid column width on
 * the item view and wrapping it in a HorizontalCardViewHolder.
 */
package com.talnemex.smartphone.screens

import layout.LayoutSpec
import android.view.View
import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.HorizontalCardViewHolder
import com.talnemex.smartphone.screens.main.Router

internal class CommonCardHolderFactory(private val router: Router) : (Unit, View) -> DiffListViewHolder<CardItem.Horizontal.Common> {
    override fun invoke(register: Unit, view: View): DiffListViewHolder<CardItem.Horizontal.Common> {
        view.setGridColumnWidth(LayoutSpec.HORIZONTAL)
        // Each holder gets its own opener, and all openers share this factory's router.
        return HorizontalCardViewHolder(view, CommonCardOpener(router))
    }
}
