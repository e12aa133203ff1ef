/*
 * Tells subscriptions, keyed by product id, apart from one-off purchases, keyed by content id;
 * Serializable.
 */
package com.talnemex.common.payments.products

import java.io.Serializable

sealed class ProductIdentity : Serializable {
    data class Subscription(val productId: String) : ProductIdentity()
    data class Purchase(val contentId: String) : ProductIdentity()
}
