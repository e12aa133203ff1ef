package com.talnemex.common.content.subscriptions

import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.content.subscriptions.items.SubscriptionItem

/**
 * Stateless repository; every call hits the API again, nothing is cached between calls.
 */
object SubscriptionsRepository {
    /**
     * Fetches every page of 100 via ApiUtils.loadAll, then converts them with product items
     * attached.
     */
    suspend fun getAllSubscriptions(): List<SubscriptionItem> =
        SubscriptionItem.fromDtos(
            data = ApiUtils.loadAll(limit = 100) { offset, limit ->
                ApiSet.subscriptions.subscriptions(
                    offset = offset,
                    limit = limit
                )
            },
            withProductItem = true
        )
}
