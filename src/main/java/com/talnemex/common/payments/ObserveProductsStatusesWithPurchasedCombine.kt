/*
 * Merges pending, purchased and error status maps into one timestamped map whose timestamp is the
 * newest of the three inputs.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.products.ProductIdentity

/**
 * Later maps win on duplicate keys, so purchased overrides pending overrides error; timestamps 5,
 * 9 and 7 give 9.
 */
internal fun observeProductsStatusesWithPurchasedCombine(
    pending: WithTimestamp<Map<ProductIdentity, PaymentStatus.Pending>>,
    purchases: WithTimestamp<Map<ProductIdentity, PaymentStatus.Purchased>>,
    errors: WithTimestamp<HashMap<ProductIdentity, PaymentStatus.Error>>
) = WithTimestamp(
    maxOf(pending.timestamp, maxOf(purchases.timestamp, errors.timestamp)),
    errors.data + pending.data + purchases.data
)
