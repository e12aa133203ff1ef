/*
 * Holds one composable lambda that is built once and shared, so every caller reuses the same
 * instance; its body draws nothing and only brackets a trace section.
 */
package com.talnemex.smartphone.screens.payments.contentPaymentOptions

import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@OptIn(ComposeCompilerApi::class)
internal object ComposableSingletonsContentPaymentOptionsFragmentKt {
    val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(1070079980, false) { composer: Composer, i: Int ->
        if ((i and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1070079980, i, -1,
                    "com.talnemex.smartphone.screens.payments.contentPaymentOptions.ComposableSingletons\$ContentPaymentOptionsFragmentKt.lambda-1.<anonymous> (ContentPaymentOptionsFragment.kt:97)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as Function2<Composer, Int, Unit>
}
