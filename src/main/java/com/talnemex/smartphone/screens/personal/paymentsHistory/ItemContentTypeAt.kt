package com.talnemex.smartphone.screens.personal.paymentsHistory

import com.talnemex.common.content.payments.PaymentHistoryEntryItem

// Maps a list index to the content type of the item at that index.
class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<PaymentHistoryEntryItem>,
) : (Int) -> Any? {
    /**
     * Passes the item through, though the type function used here ignores it and returns null.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
