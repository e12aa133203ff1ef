/*
 * Pairs the params a payment ran with and the resulting status, optionally adding an acceptance
 * prompt or indirect-payment data.
 */
package com.talnemex.common.payments.paymentFlow

import com.talnemex.common.payments.IndirectPaymentItem

data class PaymentResponse(
    val params: PaymentParams,
    val status: PaymentFlowStatus,
    val acceptanceRequirement: PaymentMessage? = null,
    val indirectPayment: IndirectPaymentItem? = null
)
