/*
 * Produces the subscriptions screen state. For an authorized user it combines subscriptions with
 * all products, forcing a refresh, and keeps only products not yet purchased. Otherwise it emits
 * one empty state.
 */
package com.talnemex.common.features.viewmodels.personal.subscriptions

import collections.wrap
import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import com.talnemex.common.payments.PaymentStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

object ObserveSubscriptionsState {
    fun observe(): Flow<SubscriptionsState> {
        // Authorization is read once, when observe is called. A flow obtained while logged out
        // stays empty after login, so observe must be called again.
        return if (UserInfo.isAuthorized()) {
            ManagerHolder.observeSubscriptionsAndProducts(
                productsFlow = RepositoryHolder.productsRepository.observeAllProducts(),
                forceRefresh = true
            ).map { state ->
                SubscriptionsState(
                    subscriptions = state.subscriptions,
                    // Only products that are not purchased yet are offered
                    availableProducts = state.products
                        .filter { it.paymentStatus != PaymentStatus.Purchased }
                        .wrap()
                )
            }
        } else
            flowOf(SubscriptionsState(emptyList<SubscriptionItem>().wrap(), emptyList<Purchasable.Product>().wrap()))
    }
}
