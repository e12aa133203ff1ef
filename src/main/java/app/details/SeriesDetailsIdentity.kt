/*
 * A series details view model that points its content identity at the series' next episode once
 * the loaded state names one.
 */
package app.details

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.series.SeriesDetailsScreenState
import com.talnemex.common.features.contentDetails.VodContentDetailsViewModel
import com.talnemex.common.payments.products.items.PromoCodeItem
import toothpick.Scope

class SeriesDetailsIdentity(
    scope: Scope,
    contentIdentity: ContentIdentity,
    needFullOffers: Boolean,
    promoCode: PromoCodeItem? = null,
    deviceId: String? = null,
) : VodContentDetailsViewModel<SeriesDetailsScreenState>(
    scope,
    contentIdentity,
    needFullOffers,
    promoCodeItem = promoCode,
) {

    /**
     * This is worked out again on every read. Before content loads, or when it has no
     * nextEpisodeId, it falls back to identity. After that it returns the episode identity. So
     * callers can see different values over time.
     */
    override val contentIdentity: ContentIdentity
        get() = stateHandler.content?.item?.nextEpisodeId?.let { episodeId ->
            ContentIdentity.episode(episodeId)
        } ?: identity
}
