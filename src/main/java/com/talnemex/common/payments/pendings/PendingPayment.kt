/*
 * Carries the outcome of a finished payment: its product, an optional error and optional info.
 */
package com.talnemex.common.payments.pendings

import com.talnemex.common.features.analytics.PaymentInfo
import com.talnemex.common.payments.PaymentStatus
import com.talnemex.common.payments.products.ProductIdentity

class PendingPayment(val productId: ProductIdentity, val error: PaymentStatus.Error?, val info: PaymentInfo?)
