/*
 * Builds view holders for horizontal news cards by setting the HORIZONTAL grid column width on the
 * item view and wrapping it in a HorizontalNewsCardHolder.
 */
package com.talnemex.smartphone.screens

import layout.LayoutSpec
import android.view.View
import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.HorizontalNewsCardHolder
import com.talnemex.smartphone.screens.main.Router

internal class HorizontalNewsCardHolderFactory(private val router: Router) : (Unit, View) -> DiffListViewHolder<CardItem.Horizontal.News> {
    override fun invoke(register: Unit, view: View): DiffListViewHolder<CardItem.Horizontal.News> {
        // The width is set before the holder is built, so the holder gets an already sized view,
        // and the Unit register argument is ignored.
        view.setGridColumnWidth(LayoutSpec.HORIZONTAL)
        return HorizontalNewsCardHolder(view, HorizontalNewsCardOpener(router))
    }
}
