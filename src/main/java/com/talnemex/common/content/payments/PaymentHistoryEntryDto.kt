package com.talnemex.common.content.payments

import com.google.gson.annotations.SerializedName
import com.talnemex.common.payments.products.dtos.MoneyDto

/**
 * Entry of payment history
 */
class PaymentHistoryEntryDto(
    val amount: MoneyDto,
    @SerializedName("updated_at")
    val updatedAt: String,
    val type: String,
    val description: String?,
)
