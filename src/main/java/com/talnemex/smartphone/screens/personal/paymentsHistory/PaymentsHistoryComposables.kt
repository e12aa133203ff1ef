package com.talnemex.smartphone.screens.personal.paymentsHistory

import androidx.compose.runtime.Composable
import com.talnemex.common.features.viewmodels.personal.paymentsHistory.PaymentsHistoryState

/**
 * Holds the payments history screen content as one composable lambda, created once so
 * recompositions reuse the same instance.
 */
object PaymentsHistoryComposables {
    val paymentsHistoryContent: @Composable (PaymentsHistoryState) -> Unit = { content ->
        PaymentsHistoryListComposable(content)
    }
}
