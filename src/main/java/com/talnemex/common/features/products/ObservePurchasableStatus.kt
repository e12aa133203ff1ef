/*
 * Turns the purchase state of a purchasable into a flow of PlansStatus. Content identities are
 * read from the payment status manager, wrapped as a purchase product identity. Product identities
 * are read from the product status interactor. Both branches map the same way: nothing bought
 * gives Available, which may carry an error; an open purchase gives Pending with its plan id;
 * owned gives Idle.
 */
package com.talnemex.common.features.products

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.payments.PaymentStatus
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import productstatus.ProductPurchaseStatus

object ObservePurchasableStatus {
    operator fun invoke(purchasableIdentity: PurchasableIdentity): Flow<PlansStatus> {
        return when (purchasableIdentity) {
            is PurchasableIdentity.Content -> {
                // Each emission wraps the payment state in data, so it is unwrapped before
                // matching.
                ManagerHolder.paymentStatusManager.observeProductStatus(ProductIdentity.Purchase(purchasableIdentity.id))
                    .map { status ->
                        when (val paymentStatus = status.data) {
                            // Idle and Error both end as Available, and only Error passes its
                            // payment status along.
                            PaymentStatus.Idle -> PlansStatus.Available()

                            is PaymentStatus.Pending -> PlansStatus.Pending(paymentStatus.planId)

                            is PaymentStatus.Error -> PlansStatus.Available(paymentStatus)

                            // Purchased content maps to Idle, the same as a subscribed product
                            // below.
                            PaymentStatus.Purchased -> PlansStatus.Idle
                        }
                    }
            }

            is PurchasableIdentity.Product -> {
                // Here the status is matched directly, with no data wrapper.
                ManagerHolder.observeProductStatusInteractor.observeProductStatus(purchasableIdentity.id)
                    .map { status ->
                        when (status) {
                            is ProductPurchaseStatus.Available -> PlansStatus.Available(status.error)
                            is ProductPurchaseStatus.Pending -> PlansStatus.Pending(status.planId)
                            is ProductPurchaseStatus.Subscribed -> PlansStatus.Idle
                        }
                    }
            }
        }
    }
}
