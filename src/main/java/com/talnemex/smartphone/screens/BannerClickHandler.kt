/*
 * Reacts to a middle-banner click by sending a banner analytics event and then sending the router
 * to the banner's deeplink.
 */
package com.talnemex.smartphone.screens

import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.common.content.banners.items.MiddleBannerItem
import com.talnemex.smartphone.screens.main.Router

internal class BannerClickHandler(
    private val pageAnalyticId: () -> String,
    private val router: Router
) : (MiddleBannerItem) -> Unit {
    /**
     * The page id is read from the supplier on each click, so it reflects that moment.
     */
    override fun invoke(item: MiddleBannerItem) {
        // Banners with a null deeplink are skipped, with no event and no navigation.
        item.deeplink?.let { url ->
            AnalyticsSender.sendEvent(AnalyticEvents.banner(item.id, pageAnalyticId(), false))
            router.navigateToDeeplink(url)
        }
    }
}
