/*
 * Sends a purchase to the backend and tracks its progress in the pending-payment managers reached
 * through ManagerHolder. Each call marks the product as started in the local pendings and calls
 * ApiSubscriptions. In validateInApp this bookkeeping happens only when both identity and
 * subscription are given. After the call, the local entry is either completed with an error or
 * success, or handed to the external or in-app pendings manager and removed locally.
 */
package com.talnemex.common.payments

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.content.paymentMethods.PaymentMethodItem.Direct.ExistingCard
import com.talnemex.common.content.paymentMethods.PaymentMethodItem.Direct.Operator
import com.talnemex.common.content.paymentMethods.PaymentMethodItem.Direct.Promo
import com.talnemex.common.features.analytics.PaymentInfo
import com.talnemex.common.payments.dtos.PaymentDto
import com.talnemex.common.payments.products.ProductIdentity
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.utils.TvLog

object PaymentsManager {
    suspend fun payImmediate(
        identity: ProductIdentity,
        subscriptionId: String,
        method: PaymentMethodItem.Direct,
        idToken: String,
        paymentInfo: PaymentInfo
    ) {
        ManagerHolder.paymentStatusManager.cleanErrors(identity)
        ManagerHolder.localPendingsManager.onPaymentStarted(identity, subscriptionId, paymentInfo)
        // runCatching also catches the IllegalArgumentException thrown for unsupported method
        // types, so that case ends as an Error completion instead of escaping to the caller.
        runCatching {
            when (method) {
                is Operator -> ApiSubscriptions.payOperator(idToken)
                is ExistingCard -> ApiSubscriptions.payWithPaymentMethod(idToken, method.type.value, method.id)
                is Promo -> ApiSubscriptions.payByPromo(idToken).let { PaymentDto.generateSuccess() }
                else -> throw IllegalArgumentException("Immediate payment is not supported")
            }
        }.onFailure {
            // On failure the local entry is completed with a new Error status, and nothing is
            // registered with the external manager.
            ManagerHolder.localPendingsManager.onPaymentCompleted(identity, PaymentStatus.Error(), paymentInfo)
        }.onSuccess { payment ->
            val status = PaymentStatus.fromDto(payment, subscriptionId)
            // An orderId that is already set is kept; only a null or empty one takes payment.id.
            paymentInfo
                .apply { if (orderId.isNullOrEmpty()) orderId = payment.id }
            // Any status other than Pending, Error or Purchased leaves the local entry in its
            // started state.
            when (status) {
                is PaymentStatus.Pending -> {
                    // A pending payment is tracked by the external manager under payment.id, and
                    // the local entry is removed rather than completed.
                    ManagerHolder.externalPendingsManager.registerPendingPayment(payment.id, identity, subscriptionId, paymentInfo)
                    ManagerHolder.localPendingsManager.removeFromPendings(identity)
                }
                is PaymentStatus.Error -> {
                    ManagerHolder.localPendingsManager.onPaymentCompleted(identity, status, paymentInfo)
                }
                is PaymentStatus.Purchased -> ManagerHolder.localPendingsManager.onPaymentCompleted(identity, null, paymentInfo)
                else -> Unit
            }
        }
    }

    suspend fun validateInApp(
        productId: String,
        receipt: String,
        identity: ProductIdentity?,
        subscription: PlanItem.Subscription?,
        paymentInfo: PaymentInfo?
    ) {
        // The local bookkeeping runs inside runCatching, so a failure there also goes to the
        // onFailure branch.
        val result = runCatching {
            if (identity != null && subscription != null) {
                ManagerHolder.paymentStatusManager.cleanErrors(identity)
                ManagerHolder.localPendingsManager.onPaymentStarted(identity, subscription.id, paymentInfo)
            }
            ApiSubscriptions.validateInApp(receipt = receipt, productId = productId)
        }
        result.onFailure {
            if (identity != null && subscription != null) {
                ManagerHolder.localPendingsManager.onPaymentCompleted(identity, PaymentStatus.Error(), paymentInfo)
            } else {
                // Without identity and subscription, a failure is only logged.
                TvLog.verbose(this, "validateInApp failed for $productId: $it")
            }
        }.onSuccess { response ->
            if (identity != null && subscription != null) {
                paymentInfo?.apply { if (orderId.isNullOrEmpty()) orderId = response.data.id }
                TvLog.verbose(this, "validateInApp result ${response.data}")
                // isPending decides between handing the payment to the in-app pendings manager and
                // completing it at once.
                if (response.data.isPending) {
                    ManagerHolder.inAppPendingsManager.registerPendingPayment(response.data.id, identity, subscription.id, paymentInfo)
                    ManagerHolder.localPendingsManager.removeFromPendings(identity)
                } else {
                    ManagerHolder.localPendingsManager.onPaymentCompleted(identity, null, paymentInfo)
                }
            }
        }
    }
}
