/*
 * Wraps the payment history fetch as a flow via asFlow and maps each fetched list, unchanged, into
 * the history screen state; nothing here filters or sorts the entries.
 */
package com.talnemex.common.features.viewmodels.personal.paymentsHistory

import com.talnemex.common.content.payments.GetPaymentHistory
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import toothpick.InjectConstructor

@InjectConstructor
class ObservePaymentsHistoryState(
    private val getPaymentHistory: GetPaymentHistory,
) {

    fun observeHistory(): Flow<PaymentsHistoryState> {
        return asFlow {
            getPaymentHistory()
        }.map { payments ->
            PaymentsHistoryState(
                payments = payments,
            )
        }
    }
}
