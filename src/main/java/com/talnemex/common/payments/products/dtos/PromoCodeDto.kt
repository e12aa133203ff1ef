/*
 * Pairs a promo code's availability flag with the promo details it refers to.
 */
package com.talnemex.common.payments.products.dtos

data class PromoCodeDto(
    val available: Boolean,
    val promo: PromoInfoDto
)
