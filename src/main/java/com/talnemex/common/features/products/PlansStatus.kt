/*
 * Three plan states: idle, pending on one plan id, or available with an optional payment error.
 */
package com.talnemex.common.features.products

import com.talnemex.common.payments.PaymentStatus

sealed class PlansStatus {
    object Idle : PlansStatus()
    data class Pending(val planId: String) : PlansStatus()
    data class Available(val error: PaymentStatus.Error? = null) : PlansStatus()
}
