/*
 * Gson reads one payment method from the API into this shape; every field may be null, and
 * instructions_url maps to instructionsUrl.
 */
package com.talnemex.common.content.paymentMethods

import com.google.gson.annotations.SerializedName

class PaymentMethodDto(
    val id: String?,
    val type: String?,
    val description: String?,
    val last4: String?,
    val brand: String?,
    @SerializedName("instructions_url")
    val instructionsUrl: String?
)
