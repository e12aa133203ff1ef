/*
 * Shows the payments history as a full-screen lazy column whose items come from a
 * PaymentsHistoryLazyColumnContent built from the given state.
 */
package com.talnemex.smartphone.screens.personal.paymentsHistory

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talnemex.common.features.viewmodels.personal.paymentsHistory.PaymentsHistoryState
import com.talnemex.smartphone.util.composables.lazyColumnBottomContentPadding

object PaymentsHistoryListComposable {
    /**
     * A new content builder is created on each recomposition with the current state, so the rows
     * follow the latest payments list.
     */
    @Composable
    operator fun invoke(content: PaymentsHistoryState) {
        // Full-size lazy column with extra bottom padding for the bottom bar
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = lazyColumnBottomContentPadding()),
            content = PaymentsHistoryLazyColumnContent(content),
        )
    }
}
