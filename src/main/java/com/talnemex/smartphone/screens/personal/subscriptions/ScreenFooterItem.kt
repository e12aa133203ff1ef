/*
 * Lazy-list item content that draws a section title with StringRes.productsTitle through
 * SubscriptionsFragment.SectionTitle, with tracing wrapped around it when a trace is running.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import res.StringRes

internal class ScreenFooterItem(
    private val subscriptionsFragment: SubscriptionsFragment,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        p1: LazyItemScope,
        composer: Composer,
        p3: Int,
    ) {
        // 0x51 selects bits 0, 4 and 6, and skipping needs exactly bit 4 among them. So p3 = 16
        // may skip, while p3 = 17 or p3 = 80 recomposes.
        if ((p3 and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The start and end trace events are gated on the same check, so they always come in
            // pairs.
            if (isTraceInProgress()) {
                traceEventStart(-1020510905, p3, -1, "com.talnemex.smartphone.screens.personal.subscriptions.SubscriptionsFragment.Screen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SubscriptionsFragment.kt:117)")
            }
            subscriptionsFragment.SectionTitle(StringRes.productsTitle, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
