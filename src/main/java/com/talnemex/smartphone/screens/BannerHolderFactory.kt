/*
 * Builds banner view holders for a diffing list, where a tap on a banner that has a deeplink sends
 * a banner analytics event and then opens that deeplink through the router.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.common.content.banners.v1.BannerV1Item
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.banners.BannerV1ViewHolder
import com.talnemex.smartphone.screens.main.Router

internal class BannerHolderFactory(
    private val pageAnalyticId: () -> String,
    private val router: Router
) : (Unit, View) -> DiffListViewHolder<BannerV1Item> {
    override fun invoke(unit: Unit, view: View): DiffListViewHolder<BannerV1Item> {
        // Banners whose deeplink is null ignore taps and send no analytics event. The page id is
        // read at tap time, so the value current at that moment is used.
        return BannerV1ViewHolder(view) { item ->
            item.deeplink?.let { deeplink ->
                AnalyticsSender.sendEvent(
                    AnalyticEvents.banner(
                        item.id,
                        pageAnalyticId(),
                        false
                    )
                )
                router.navigateToDeeplink(deeplink)
            }
        }
    }
}
