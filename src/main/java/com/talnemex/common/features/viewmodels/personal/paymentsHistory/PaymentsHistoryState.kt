/*
 * Holds the payment history entries the history screen shows.
 */
package com.talnemex.common.features.viewmodels.personal.paymentsHistory

import com.talnemex.common.content.payments.PaymentHistoryEntryItem

class PaymentsHistoryState(
    val payments: List<PaymentHistoryEntryItem>
)
