/*
 * A Compose lambda body that takes a composer and change flags and emits no UI. It either skips to
 * the end of its group or, while tracing is active, opens a trace section and closes it at once.
 */
package com.talnemex.smartphone.screens.contentDetails

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

internal object VodContentDetailsEmptyContent : Lambda<Unit>(2),
    Function2<Composer, Int, Unit> {

    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Nothing to emit when the inputs are unchanged and the composer allows skipping
        if (changed and 0x0000000b == 0x00000002 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress) {
                // The key 1694371048 is the same one VodContentDetailsFragmentSingletons passes to
                // composableLambdaInstance for lambda1, so this trace section lines up with that
                // singleton.
                traceEventStart(
                    1694371048,
                    changed,
                    -1,
                    "com.talnemex.smartphone.screens.contentDetails.ComposableSingletons\$VodContentDetailsFragmentKt.lambda-1.<anonymous> (VodContentDetailsFragment.kt:283)"
                )
            }

            if (isTraceInProgress) {
                traceEventEnd()
            }
        }
    }
}
