/*
 * Creates a MiddleBannerViewHolder for each banner item view and gives it a BannerClickHandler
 * built from this factory's page id supplier and router.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.banners.items.MiddleBannerItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.banners.MiddleBannerViewHolder
import com.talnemex.smartphone.screens.main.Router

internal class MiddleBannerHolderFactory(
    private val pageAnalyticId: () -> String,
    private val router: Router
) : (Unit, View) -> DiffListViewHolder<MiddleBannerItem> {
    override fun invoke(register: Unit, view: View): DiffListViewHolder<MiddleBannerItem> {
        // The supplier is passed through and not called here, so the page id is read only when a
        // banner is clicked.
        return MiddleBannerViewHolder(view, BannerClickHandler(
            pageAnalyticId,
            router
        ))
    }
}
