/*
 * Creates page-card view holders whose tap navigates to the tapped page through the router.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.PageCardViewHolder
import com.talnemex.smartphone.screens.main.Router
import resources.LayoutSpec

internal class PageCardHolderFactory(private val router: Router) :
    (Unit, View) -> DiffListViewHolder<PageItem> {
    override fun invoke(unit: Unit, view: View): DiffListViewHolder<PageItem> {
        // Applies the page-card layout spec to the view's grid column width before the holder is
        // built around that view.
        view.setGridColumnWidth(LayoutSpec.pageCard)
        return PageCardViewHolder(view) { page ->
            router.navigateByPage(page)
        }
    }
}
