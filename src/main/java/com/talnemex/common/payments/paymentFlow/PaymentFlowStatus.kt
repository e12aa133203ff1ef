/*
 * Closed set of payment-flow outcomes where every case except ErrorStatus is a payload-free
 * singleton, so a when over it must cover all eight cases to be exhaustive.
 */
package com.talnemex.common.payments.paymentFlow

import com.talnemex.common.payments.PaymentStatus

sealed class PaymentFlowStatus {
    data object NeedAuth : PaymentFlowStatus()

    data object NeedShowIndirectPayment : PaymentFlowStatus()

    data object NeedFillProfile : PaymentFlowStatus()

    data object Success : PaymentFlowStatus()

    data object PaymentAlreadyInProgress : PaymentFlowStatus()

    data object PinCheckRequired : PaymentFlowStatus()

    data object AcceptanceRequired : PaymentFlowStatus()

    /**
     * Only case carrying data, wrapping the PaymentStatus.Error that ended the flow.
     */
    data class ErrorStatus(val errorStatus: PaymentStatus.Error) : PaymentFlowStatus()
}
