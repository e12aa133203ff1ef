/*
 * Builds the banners list holder: each call wraps the view in a new BannersBlockViewHolder with
 * this factory's router and analytic-id supplier.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.banners.v1.BannersV1List
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.banners.BannersBlockViewHolder
import com.talnemex.smartphone.screens.main.Router

class BannersBlockFactory(
    val router: Router,
    val pageAnalyticId: () -> String
) : (Unit, View) -> DiffListViewHolder<BannersV1List> {
    override fun invoke(register: Unit, view: View): DiffListViewHolder<BannersV1List> =
        BannersBlockViewHolder(router, view, pageAnalyticId)
}
