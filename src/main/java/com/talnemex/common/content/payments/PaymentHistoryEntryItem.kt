package com.talnemex.common.content.payments

import com.talnemex.common.payments.products.items.MoneyItem
import dates.DateParser
import java.util.Date

/**
 * Representation of payment history entry
 * @param amount Details about payment cost
 * @param updatedAt Date of operation
 * @param type Type of operation
 * @param description Additional details about operation
 */
class PaymentHistoryEntryItem(
    val amount: MoneyItem,
    val updatedAt: Date,
    val type: String,
    val description: String,
) {
    /**
     * fromDto can throw when updatedAt does not parse; a null description becomes an empty string,
     * so description is never null in the item.
     */
    companion object {
        /**
         * Create domain representation based on DTO model
         */
        fun fromDto(dto: PaymentHistoryEntryDto) = PaymentHistoryEntryItem(
            amount = MoneyItem.fromDto(dto.amount),
            updatedAt = DateParser.parseDateString(dto.updatedAt),
            type = dto.type,
            description = dto.description ?: "",
        )
    }
}
