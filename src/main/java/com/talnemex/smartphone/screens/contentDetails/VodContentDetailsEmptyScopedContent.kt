/*
 * A three-argument Compose lambda body that receives an f_2 scope, a composer and change flags,
 * and emits nothing. The scope is never read; the only work is skipping, or a paired trace start
 * and end.
 */
package com.talnemex.smartphone.screens.contentDetails

import androidx.compose.foundation.layout.f_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

internal object VodContentDetailsEmptyScopedContent : Lambda<Unit>(3),
    Function3<f_2, Composer, Int, Unit> {

    override fun invoke(
        scope: f_2,
        composer: Composer,
        changed: Int
    ) {
        // Nothing to emit when the inputs are unchanged and the composer allows skipping
        if (changed and 0x00000051 == 0x00000010 && composer.skipping) {
            // For example, changed = 0x10 masked by 0x51 gives 0x10, so the body skips when
            // composer.skipping is true. With changed = 0x11 the mask gives 0x11, so the body runs
            // instead.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress) {
                traceEventStart(
                    1991854022,
                    changed,
                    -1,
                    "com.talnemex.smartphone.screens.contentDetails.ComposableSingletons\$VodContentDetailsFragmentKt.lambda-2.<anonymous> (VodContentDetailsFragment.kt:601)"
                )
            }

            if (isTraceInProgress) {
                traceEventEnd()
            }
        }
    }
}
