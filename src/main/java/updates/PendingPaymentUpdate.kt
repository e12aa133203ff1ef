package updates

import collections.ContentIdentity2
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.content.subscriptions.items.SubscriptionItem

/**
 * The user's subscriptions together with the products, each product carrying its purchase status.
 */
data class PendingPaymentUpdate(
    val subscriptions: ContentIdentity2<SubscriptionItem>,
    val products: ContentIdentity2<Purchasable.Product>,
)
