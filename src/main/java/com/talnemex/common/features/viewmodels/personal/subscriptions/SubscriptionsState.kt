package com.talnemex.common.features.viewmodels.personal.subscriptions

import collections.ImmutableItems
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.content.subscriptions.items.SubscriptionItem

/**
 * Both lists are wrapped in ImmutableItems, so an empty state is two empty wrapped lists.
 */
data class SubscriptionsState(
    val subscriptions: ImmutableItems<SubscriptionItem>,
    val availableProducts: ImmutableItems<Purchasable.Product>
)
