/*
 * Turns a pending payment into a single-value status flow, looking the payment up by its coupon
 * code when one is present.
 */
package com.talnemex.common.payments.pendings

import com.talnemex.common.payments.ApiSubscriptions
import com.talnemex.common.payments.PaymentStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal object ExternalPendingsManager : ExternalPendingsManagerBase() {
    override suspend fun fetchPaymentStatus(pendingPayment: PendingPayment2): Flow<PaymentStatus> =
        pendingPayment.couponCode?.let {
            flowOf(
                PaymentStatus.fromDto(
                    ApiSubscriptions.getPayment(pendingPayment.couponCode!!),
                    pendingPayment.planId
                )
            )
        } ?: flowOf(PaymentStatus.Pending(pendingPayment.planId))
}
