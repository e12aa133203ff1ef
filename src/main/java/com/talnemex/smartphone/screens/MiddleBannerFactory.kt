/*
 * Creates the middle banners holder by binding the view as a discrete list and passing the router
 * and analytic-id supplier along.
 */
package com.talnemex.smartphone.screens

import android.view.View
import app.ui.binding.DiscreteListBinding
import com.talnemex.common.content.banners.items.MiddleBannersList
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.banners.MiddleBannerBlockViewHolder
import com.talnemex.smartphone.screens.main.Router

class MiddleBannerFactory(
    val router: Router,
    val pageAnalyticId: () -> String
) : (Unit, View) -> DiffListViewHolder<MiddleBannersList> {
    /**
     * Inside run, the companion serves only as the receiver; the holder gets the binding returned
     * by bind(view).
     */
    override fun invoke(register: Unit, view: View) =
        MiddleBannerBlockViewHolder(
            binding = MiddleBannerBlockViewHolder.run { DiscreteListBinding.bind(view) },
            router = router,
            pageAnalyticId = pageAnalyticId
        )
}
