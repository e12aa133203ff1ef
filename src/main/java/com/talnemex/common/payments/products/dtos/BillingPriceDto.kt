/*
 * Money amount for a single payment method type, read by Gson from payment_method_type.
 */
package com.talnemex.common.payments.products.dtos

import com.google.gson.annotations.SerializedName

data class BillingPriceDto(
    @SerializedName("payment_method_type")
    val paymentMethodType: String,
    val money: MoneyDto
)
