package com.talnemex.common.content.subscriptions

import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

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
            dtos = ApiUtils.loadAll { offset, limit ->
                ApiSet.subscriptions.subscriptions(
                    pageOffset = offset,
                    pageLimit = limit
                )
            },
        )

    /**
     * Loads the subscriptions again on every change the subscriptions manager reports, stamped
     * with the time of that change. Nothing is cached here, so every load is already fresh,
     * with or without forceRefresh.
     */
    fun observeSubscriptions(forceRefresh: Boolean = false): Flow<WithTimestamp<List<SubscriptionItem>>> =
        ManagerHolder.subscriptionsManager.observeSubscriptionsChanged().map { timestamp ->
            WithTimestamp(timestamp, getAllSubscriptions())
        }
}
