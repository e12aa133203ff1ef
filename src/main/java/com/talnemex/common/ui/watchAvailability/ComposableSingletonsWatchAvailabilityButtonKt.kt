/*
 * Holds one shared composable lambda that draws nothing and only opens and closes a trace event
 * when tracing is active. When its changed flags report no change and the composer is skipping, it
 * skips its group instead.
 */
package com.talnemex.common.ui.watchAvailability

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object ComposableSingletonsWatchAvailabilityButtonKt {
    // Empty composable content; it only emits trace events.
    @Suppress("UNCHECKED_CAST")
    @JvmField
    var watchButtonContent: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -248349420,
        false
    ) { composer: Composer, changed: Int ->
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            // Each trace call is checked on its own, so nothing is recorded unless tracing is on.
            if (isTraceInProgress()) {
                traceEventStart(
                    -248349420,
                    changed,
                    -1,
                    "com.talnemex.common.ui.watchAvailability.ComposableSingletons\$WatchAvailabilityButtonKt.lambda-1.<anonymous> (WatchAvailabilityButton.kt:46)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skips the rest of this group without running its body.
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>
}
