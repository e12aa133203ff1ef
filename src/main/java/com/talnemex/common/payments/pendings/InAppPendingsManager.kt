/*
 * Decides an in-app pending payment's status from the validation fetched by its coupon code, and
 * emits it as a one-item flow.
 */
package com.talnemex.common.payments.pendings

import com.talnemex.common.payments.ApiSubscriptions
import com.talnemex.common.payments.PaymentStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal object InAppPendingsManager : ExternalPendingsManagerBase() {
    override suspend fun fetchPaymentStatus(pendingPayment: PendingPayment2): Flow<PaymentStatus> =
        pendingPayment.couponCode?.let {
            val validation = ApiSubscriptions.getInAppValidationStatus(it)
            flowOf(
                if (!validation.isPending)
                    PaymentStatus.Purchased
                else
                    PaymentStatus.Pending(pendingPayment.planId)
            )
        } ?: flowOf(PaymentStatus.Pending(pendingPayment.planId))
}
