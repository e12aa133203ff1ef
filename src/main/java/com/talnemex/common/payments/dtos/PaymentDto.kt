/*
 * Models one payment result parsed by Gson, with snake_case keys mapped to fields, and classifies
 * the payment by its status string.
 */
package com.talnemex.common.payments.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.payments.products.dtos.MoneyDto

data class PaymentDto(
    val id: String,
    val amount: MoneyDto,
    val status: String?,
    @SerializedName("form_url") val formUrl: String?,
    @SerializedName("order_number") val orderNumber: String?,
    @SerializedName("error_reason") val errorReason: PaymentErrorReasonDto?,
    @SerializedName("confirmation_token") val confirmationToken: String?
) {
    /**
     * A null or unknown status counts as neither error nor pending.
     */
    fun isError() = status == "error"

    fun isPending() = status == "pending"

    companion object {
        /**
         * Builds a success record locally, with no server call: the id is the current time in
         * milliseconds, the amount is zero and the currency comes from app resources.
         */
        fun generateSuccess() = PaymentDto(
            id = System.currentTimeMillis().toString(),
            amount = MoneyDto(
                value = 0L,
                formatted = "",
                currency = TvApplication.instance.getString(StringResources.default_currency)
            ),
            status = "success",
            formUrl = null, orderNumber = null, errorReason = null, confirmationToken = null
        )
    }
}
