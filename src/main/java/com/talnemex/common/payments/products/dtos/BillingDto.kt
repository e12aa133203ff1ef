/*
 * Billing type with one base price and an optional list of per-payment-method prices.
 */
package com.talnemex.common.payments.products.dtos

data class BillingDto(
    val type: String,
    val price: MoneyDto,
    val prices: List<BillingPriceDto>?,
)
