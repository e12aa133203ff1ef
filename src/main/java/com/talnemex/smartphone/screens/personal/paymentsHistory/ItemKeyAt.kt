package com.talnemex.smartphone.screens.personal.paymentsHistory

import com.talnemex.common.content.payments.PaymentHistoryEntryItem

// Maps a list index to the key of the item at that index, paired with the index so that items with
// equal keys still get distinct ones.
class ItemKeyAt(
    private val key: (PaymentHistoryEntryItem) -> Any,
    private val items: List<PaymentHistoryEntryItem>,
) : (Int) -> Any {
    /**
     * Throws if the index is outside the list captured at construction; the lazy list asks only
     * for indices below the count taken from that same list.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index]) to index
}
