package com.talnemex.common.payments.cards

import com.talnemex.common.content.paymentMethods.PaymentMethodDto
import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.content.paymentMethods.toBaseType

import java.io.Serializable

/**
 * Serializable, so it can be passed in a Bundle or Intent.
 */
data class PaymentCardItem(val id: String, val last4: String, val brand: String?) :
    Serializable {
    /**
     * How the card is shown to the user: its brand, when known, and its last four digits.
     */
    val displayName: String
        get() = listOfNotNull(brand, "•••• $last4").joinToString(" ")

    companion object {
        /**
         * Returns null unless the method is an existing card with both id and last4 present; brand
         * may still be null.
         */
        fun fromPaymentMethod(dto: PaymentMethodDto) =
            if (toBaseType(dto.type) == PaymentMethodItem.Type.EXISTING_CARD.value &&
                dto.id != null &&
                dto.last4 != null
            ) {
                PaymentCardItem(dto.id, dto.last4, dto.brand)
            } else null
    }
}
