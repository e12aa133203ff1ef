/*
 * Holds the details of one payment as a serializable value. Its equality, hash code and text form
 * cover all six fields, so two instances with the same values compare equal.
 */
package com.talnemex.common.features.analytics

import java.io.Serializable

class PaymentInfo(
    var orderId: String?,
    val productId: String,
    val title: String,
    val value: Long,
    val currency: String?,
    val category : String?
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentInfo) return false

        // orderId is mutable. Changing it after the object has been placed in a hash-based set or
        // map changes its hash and equality, so it may no longer be found there.
        if (orderId != other.orderId) return false
        if (productId != other.productId) return false
        if (title != other.title) return false
        if (value != other.value) return false
        if (currency != other.currency) return false
        if (category != other.category) return false

        return true
    }

    override fun hashCode(): Int {
        var result = orderId?.hashCode() ?: 0
        result = 31 * result + productId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PaymentInfo(orderId=$orderId, productId=$productId, title=$title, value=$value, currency=$currency, category=$category)"
    }
}
