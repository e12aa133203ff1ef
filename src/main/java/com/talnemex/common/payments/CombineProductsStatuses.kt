/*
 * Merges per-product error and pending statuses into one map, stamped with the later of the two
 * input timestamps.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.products.ProductIdentity

internal fun combineProductsStatuses(
    errors: WithTimestamp<HashMap<ProductIdentity, PaymentStatus.Error>>,
    pendings: WithTimestamp<Map<ProductIdentity, PaymentStatus.Pending>>
): WithTimestamp<Map<ProductIdentity, PaymentStatus>> = WithTimestamp(
    timestamp = maxOf(pendings.timestamp, errors.timestamp),
    data = mutableMapOf<ProductIdentity, PaymentStatus>().apply {
        putAll(errors.data)
        // Put last, so a product found in both maps ends up Pending rather than Error.
        putAll(pendings.data)
    }
)
