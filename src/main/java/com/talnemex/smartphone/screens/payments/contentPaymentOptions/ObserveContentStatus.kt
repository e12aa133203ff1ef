/*
 * Turns one piece of purchasable content into a flow of its purchase status. If the access
 * repository already grants access, the flow emits Purchased once and completes. Otherwise it
 * follows the payment status manager's product statuses and keeps only those for this content's
 * own plans: the outright purchase plus one subscription per attached product.
 */
package com.talnemex.smartphone.screens.payments.contentPaymentOptions

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.payments.PaymentStatus
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import toothpick.InjectConstructor

@InjectConstructor
class ObserveContentStatus {
    suspend operator fun invoke(content: Purchasable.Content): Flow<ContentStatus> {
        // For content with id "c1" and products "p1" and "p2", plans is Purchase("c1"),
        // Subscription("p1") and Subscription("p2").
        val plans = listOf(ProductIdentity.Purchase(content.id)) +
                content.products.map { ProductIdentity.Subscription(it.id) }
        // Access is checked only once, when invoke is called; later access changes reach the
        // caller only through the payment statuses on the else branch.
        return if (RepositoryHolder.accessRepository.checkIsAccessAllowed(content.identity.contentIdentity)) {
            flowOf(ContentStatus.Purchased)
        } else {
            ManagerHolder.paymentStatusManager.observeProductsStatuses().map {
                // Statuses for products that belong to other content are dropped, so only this
                // content's plans affect the result.
                val statuses = it.data.filterKeys { plan -> plan in plans }.values
                val purchased = statuses.filterIsInstance<PaymentStatus.Purchased>()
                val pending = statuses.filterIsInstance<PaymentStatus.Pending>()
                // Any purchased plan takes precedence over pending ones
                when {
                    purchased.isNotEmpty() -> ContentStatus.Purchased
                    pending.isNotEmpty() -> ContentStatus.Pending(pending.map { it.planId })
                    else -> ContentStatus.NotPurchased
                }
            }
        }
    }
}
