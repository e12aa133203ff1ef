package com.talnemex.common.features.viewmodels.personal.subscriptions

import collections.ContentIdentity2
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.content.subscriptions.items.SubscriptionItem

/**
 * Both lists are wrapped in ContentIdentity2, so an empty state is two empty wrapped lists.
 */
data class SubscriptionsState(
    val subscriptions: ContentIdentity2<SubscriptionItem>,
    val availableProducts: ContentIdentity2<Purchasable.Product>
)
