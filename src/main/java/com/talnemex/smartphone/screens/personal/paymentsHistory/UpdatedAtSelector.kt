/*
 * Picks an entry's updatedAt as its row key, later paired with its index.
 */
package com.talnemex.smartphone.screens.personal.paymentsHistory

import com.talnemex.common.content.payments.PaymentHistoryEntryItem

object UpdatedAtSelector : (PaymentHistoryEntryItem) -> Any {
    override fun invoke(it: PaymentHistoryEntryItem): Any = it.updatedAt
}
