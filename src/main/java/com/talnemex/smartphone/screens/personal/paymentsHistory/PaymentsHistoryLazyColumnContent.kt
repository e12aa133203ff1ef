package com.talnemex.smartphone.screens.personal.paymentsHistory

import androidx.compose.foundation.lazy.LazyListScope
import com.talnemex.common.features.viewmodels.personal.paymentsHistory.PaymentsHistoryState
import resources.StringRes

class PaymentsHistoryLazyColumnContent(
    private val content: PaymentsHistoryState,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyScope: LazyListScope) {
        populateList(lazyScope)
    }

    fun populateList(lazyScope: LazyListScope) {
        // An empty history shows a single message item instead of the list
        if (content.payments.isEmpty()) {
            // The empty message is keyed by its string resource so it cannot share a key with a
            // payment row.
            lazyScope.item(key = StringRes.payments_history_empty) { EmptyMessageItem() }
        }
        // When the list is empty this still adds zero items, so only the message shows.
        val payments = content.payments
        val paymentItem = PaymentItemBlock(payments)
        // Each row is keyed by its update time and its index, so two payments with equal updatedAt
        // still get distinct keys, as the lazy list requires.
        lazyScope.items(
            count = payments.size,
            key = ItemKeyAt(UpdatedAtSelector, payments),
            contentType = ItemContentTypeAt(NoItemKey, payments),
        ) { index -> paymentItem(index) }
    }
}
