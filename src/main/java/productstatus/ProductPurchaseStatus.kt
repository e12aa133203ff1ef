package productstatus

import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import com.talnemex.common.payments.PaymentStatus

/**
 * Where the user stands with one product: subscribed to it, waiting for a payment of one of its
 * plans, or free to buy it (after a failed payment, with that error).
 */
sealed class ProductPurchaseStatus {
    data class Subscribed(val subscription: SubscriptionItem) : ProductPurchaseStatus()
    data class Pending(val planId: String) : ProductPurchaseStatus()
    data class Available(val error: PaymentStatus.Error?) : ProductPurchaseStatus()
}
