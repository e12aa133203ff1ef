package com.talnemex.smartphone.screens.personal.paymentsHistory

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import com.talnemex.common.features.viewmodels.personal.paymentsHistory.PaymentsHistoryState
import com.talnemex.smartphone.util.composables.lazyColumnBottomContentPadding

object PaymentsHistoryListComposable : (PaymentsHistoryState, Composer, Int) -> Unit {
    override fun invoke(
        content: PaymentsHistoryState,
        composer: Composer,
        changed: Int,
    ) {
        var currentChanged = changed
        // A changed mask of zero in bits 1-3 means the caller gave no stability info for the
        // state, so the composer is asked whether it differs: 4 marks it changed, 2 marks it the
        // same.
        if ((changed and 14) == 0) {
            currentChanged =
                currentChanged or if (composer.S(content)) 4 else 2
        }
        // With the state marked the same (18 under mask 91) and skipping allowed, the whole list
        // is skipped and the previous output kept.
        if ((currentChanged and 91) == 18 && composer.t()) {
            composer.C()
        } else {
            // Trace start and end run only while composition tracing is on, and must stay paired
            // around the body.
            if (ComposerKt.I()) {
                ComposerKt.traceEventStart(
                    -553480938,
                    currentChanged,
                    -1,
                    "com.talnemex.smartphone.screens.personal.paymentsHistory.ComposableSingletons\$PaymentsHistoryFragmentKt.lambda-1.<anonymous> (PaymentsHistoryFragment.kt:54)",
                )
            }
            // Full-size lazy column with extra bottom padding for the bottom bar
            LazyDslKt.a(
                SizeKt.f(Modifier.a, 0.0f, 1, null),
                null,
                PaddingKt.e(
                    0.0f,
                    0.0f,
                    0.0f,
                    lazyColumnBottomContentPadding(composer, 0),
                    7,
                    null,
                ),
                false,
                null,
                null,
                null,
                false,
                PaymentsHistoryLazyColumnContent(content),
                composer,
                6,
                250,
            )
            if (ComposerKt.I()) {
                ComposerKt.T()
            }
        }
    }
}
