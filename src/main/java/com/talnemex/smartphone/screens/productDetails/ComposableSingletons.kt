/*
 * Keeps one shared composable lambda that the runtime can reuse; it draws nothing, and only wraps
 * itself in trace events while tracing is on.
 */
package com.talnemex.smartphone.screens.productDetails

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object `ComposableSingletons$ProductDetailsFragmentKt` {
  val `lambda-1`: (Composer, Int) -> Unit = composableLambdaInstance(-745415025, false, {
      composer: Composer, changed: Int ->
    if (((changed and 0xb) != 2) || !composer.skipping) {
      if (isTraceInProgress())
        traceEventStart(-745415025, changed, -1, "com.talnemex.smartphone.screens.productDetails.ComposableSingletons${'$'}ProductDetailsFragmentKt.lambda-1.<anonymous> (ProductDetailsFragment.kt:139)")
      if (isTraceInProgress())
        traceEventEnd()
    } else composer.skipToGroupEnd()
  }) as (Composer, Int) -> Unit
}
