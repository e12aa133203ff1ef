/*
 * Exposes the user's subscriptions as a flow that refetches from the API on each change signal
 * from the subscriptions manager, pairing each result with that signal's value as its timestamp.
 * Items are reduced to one per product before they are emitted. Authorization is checked only
 * once, when observe is called.
 */
package com.talnemex.common.payments.products.subscriptions.usecases

import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import com.talnemex.common.payments.ApiSubscriptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

object ObserveSubscriptionsInteractor {
    private suspend fun getSubscriptions(activeOnly: Boolean): List<SubscriptionItem> {
        val subscriptions = SubscriptionItem.fromDtos(ApiSubscriptions.getSubscriptions(), activeOnly)
        // One subscription per product: the first active one, otherwise the one expiring last.
        val bestSubscriptions = mutableMapOf<Any?, SubscriptionItem>()
        subscriptions.forEach { item ->
            val existingItem = bestSubscriptions[item.product.id]
            // An item with no expiry counts as 0, so any item with an expiry date beats it.
            val existingTimestamp = existingItem?.expiresAt?.time ?: 0L
            val itemTimestamp = item.expiresAt?.time ?: 0L
            // An active kept item is never replaced. An inactive one yields to an active item or a
            // later expiry, e.g. inactive at 100 then inactive at 200 keeps the second.
            if (existingItem == null
                || !existingItem.isActive && item.isActive
                || !existingItem.isActive && existingTimestamp < itemTimestamp
            ) {
                bestSubscriptions[item.product.id] = item
            }
        }
        val bestIds = bestSubscriptions.values.mapTo(mutableSetOf()) { it.id }
        // Filtering the original list keeps the order from fromDtos rather than map order.
        return subscriptions.filter { it.id in bestIds }
    }

    fun observe(activeOrAccessibleOnly: Boolean): Flow<WithTimestamp<List<SubscriptionItem>>> =
        if (UserInfo.isAuthorized()) {
            ManagerHolder.subscriptionsManager.observeSubscriptionsChanged()
                .flatMapLatest {
                    val timestamp = it
                    flowOf(WithTimestamp(timestamp, getSubscriptions(activeOrAccessibleOnly)))
                }
        } else {
            // Unauthorized callers get one empty list, and the flow then completes.
            flowOf(
                WithTimestamp(
                    data = emptyList()
                )
            )
        }
}
