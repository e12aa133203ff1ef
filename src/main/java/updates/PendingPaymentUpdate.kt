package updates

import collections.ImmutableItems
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.content.subscriptions.items.SubscriptionItem

/**
 * The user's subscriptions together with the products, each product carrying its purchase status.
 */
data class PendingPaymentUpdate(
    val subscriptions: ImmutableItems<SubscriptionItem>,
    val products: ImmutableItems<Purchasable.Product>,
)
