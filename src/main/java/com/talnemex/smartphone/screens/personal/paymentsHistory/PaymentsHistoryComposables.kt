package com.talnemex.smartphone.screens.personal.paymentsHistory

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaKt
import com.talnemex.common.features.viewmodels.personal.paymentsHistory.PaymentsHistoryState

/**
 * Holds the payments history screen content as one composable lambda, created once with a fixed
 * group key so recompositions reuse the same instance.
 */
object PaymentsHistoryComposables {
    val paymentsHistoryContent: (PaymentsHistoryState, Composer, Int) -> Unit =
        ComposableLambdaKt.composableLambdaInstance(
            -553480938,
            false,
            PaymentsHistoryListComposable,
        ) as (PaymentsHistoryState, Composer, Int) -> Unit
}
