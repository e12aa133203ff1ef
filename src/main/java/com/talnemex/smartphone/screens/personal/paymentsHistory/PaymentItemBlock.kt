/*
 * Draws one payment history row: the entry's short update date on the left, then its description
 * above its formatted amount. The class holds the whole payments list and is built once each time
 * the list is populated. The lazy list then calls it with each row index, so the index must lie in
 * 0 until items.size or the list lookup throws.
 */
package com.talnemex.smartphone.screens.personal.paymentsHistory

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.talnemex.common.content.payments.PaymentHistoryEntryItem
import com.talnemex.common.helpers.time.DateFormatter
import com.talnemex.common.utils.textColor
import resources.DimenRes

class PaymentItemBlock(
    private val items: List<PaymentHistoryEntryItem>,
) {
    @Composable
    operator fun invoke(index: Int) {
        // The index comes from the lazy list's items(count = payments.size), so it stays in range
        // as long as this block was built from that same list.
        val item = this.items[index]
        // Row: the date, a spacer, then a column with description and amount
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    horizontal = dimensionResource(DimenRes.horizontal_padding),
                    vertical = dimensionResource(DimenRes.vertical_padding),
                ),
        ) {
            Text(
                text = DateFormatter.formatShortDate(item.updatedAt),
                modifier = Modifier.wrapContentSize(),
                color = MaterialTheme.colors.textColor,
                style = MaterialTheme.typography.body2,
            )
            // Reuses the horizontal padding dimension as the gap, so the date and the text column
            // are separated by the same width as the row's side padding.
            Spacer(Modifier.width(dimensionResource(DimenRes.horizontal_padding)))
            Column {
                Text(
                    text = item.description,
                    modifier = Modifier.wrapContentSize(),
                    color = MaterialTheme.colors.textColor,
                    style = MaterialTheme.typography.body2,
                )
                // Uses subtitle1 rather than body2, which sets the amount apart from the
                // description above it.
                Text(
                    text = item.amount.formatted,
                    modifier = Modifier.wrapContentSize(),
                    color = MaterialTheme.colors.textColor,
                    style = MaterialTheme.typography.subtitle1,
                )
            }
        }
    }
}
