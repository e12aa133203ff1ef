/*
 * Conditional lazy-list item that shows SubscriptionsFragment.NoContentText with
 * StringRes.noSubscriptions, inside its own replaceable group and with optional tracing.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import res.StringRes

class ScreenItemIfFirst(
    private val subscriptionsFragment: SubscriptionsFragment,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        p1: LazyItemScope,
        composer: Composer,
        p3: Int,
    ) {
        var p13 = p3
        // When the caller left the scope's bits 1 to 3 unset, they are filled from
        // composer.changed(p1): 0b0100 if it changed and 0b0010 if it did not.
        if ((p13 and 0b1110) == 0) {
            p13 = p13 or if (composer.changed(p1)) 0b0100 else 0b0010
        }
        // A skip needs the masked flags to equal 0b10010. For example, p3 = 0 with an unchanged
        // scope gives 0b0010, which recomposes, while p3 = 0b10000 gives 0b10010 and may skip.
        if ((p13 and 0b1011011) == 0b10010 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-25801098, p13, -1, "com.talnemex.common.utils.itemIf.<anonymous> (ComposeUtils.kt:159)")
            }
            // This group key differs from the one in ScreenItemIfSecond, so the two empty-state
            // texts occupy distinct groups.
            composer.startReplaceableGroup(1568340284)
            subscriptionsFragment.NoContentText(StringRes.noSubscriptions, composer, 0)
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
