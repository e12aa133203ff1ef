/*
 * Carries the display strings for one price, with condition and promo price optional.
 */
package com.talnemex.common.features.products

data class FormattedPrice(
    val evergreenPriceText: String,
    val actionText: String,
    val condition: String? = null,
    val promoPriceText: String? = null,
)
