/*
 * Renders the message shown when the payments history has no entries.
 * PaymentsHistoryLazyColumnContent adds it as a single list item, keyed by this same string
 * resource id, whenever the payments list is empty.
 */
package com.talnemex.smartphone.screens.personal.paymentsHistory

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.talnemex.common.utils.textColor
import resources.DimenRes
import resources.StringRes

/**
 * Declared as an object with an invoke operator so callers write EmptyMessageItem() like a plain
 * composable function, passing no state.
 */
object EmptyMessageItem {
    @Composable
    operator fun invoke() {
        Text(
            text = stringResource(StringRes.payments_history_empty),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    horizontal = dimensionResource(DimenRes.horizontal_padding),
                    vertical = dimensionResource(DimenRes.vertical_padding),
                ),
            color = MaterialTheme.colors.textColor,
            style = MaterialTheme.typography.body1,
        )
    }
}
