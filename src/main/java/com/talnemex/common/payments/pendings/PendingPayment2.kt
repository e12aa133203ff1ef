/*
 * A payment awaiting completion: the plan id, which product it buys, an optional coupon code and
 * optional analytics payment info.
 */
package com.talnemex.common.payments.pendings

import com.talnemex.common.features.analytics.PaymentInfo
import com.talnemex.common.payments.products.ProductIdentity

class PendingPayment2(
    val planId: String,
    val productId: ProductIdentity,
    val couponCode: String? = null,
    val paymentInfo: PaymentInfo?
)
