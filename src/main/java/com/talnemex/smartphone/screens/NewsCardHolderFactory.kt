/*
 * Builds view holders for news cards by setting the NEWS grid column width on the item view and
 * wrapping it in a NewsCardViewHolder.
 */
package com.talnemex.smartphone.screens

import layout.LayoutSpec
import android.view.View
import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.NewsCardViewHolder
import com.talnemex.smartphone.screens.main.Router

internal class NewsCardHolderFactory(private val router: Router) : (Unit, View) -> DiffListViewHolder<CardItem.News> {
    override fun invoke(register: Unit, view: View): DiffListViewHolder<CardItem.News> {
        // This factory uses NEWS, while the horizontal card factories use HORIZONTAL.
        view.setGridColumnWidth(LayoutSpec.NEWS)
        return NewsCardViewHolder(view, NewsCardOpener(router))
    }
}
