/*
 * Loads every history page via ApiUtils.loadAll, converts entries, skips failures and sorts newest
 * first by updatedAt.
 */
package com.talnemex.common.content.payments

import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.utils.Log
import toothpick.InjectConstructor

/**
 * Payments repository
 */
@InjectConstructor
class PaymentsRepository {
    /**
     * Gets the list of payment history for all pages
     */
    suspend fun getPaymentHistory(): List<PaymentHistoryEntryItem> = ApiUtils.loadAll { offset, pageSize -> ApiSet.payments.getPaymentHistory(offset, pageSize) }.mapNotNull { entry ->
        try {
            // Any Throwable from conversion is logged and the entry dropped, so one bad entry does
            // not fail the whole list.
            PaymentHistoryEntryItem.fromDto(entry)
        } catch (e: Throwable) {
            Log.logMessage{ "Error parsing PaymentHistoryEntryDto - $e" }
            null
        }
    }.sortedByDescending { it.updatedAt.time }

}
