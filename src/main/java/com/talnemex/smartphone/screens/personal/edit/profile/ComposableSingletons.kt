/*
 * Keeps one composable lambda in a static field, built once under a fixed key so each use shares
 * it; its body draws nothing and only emits trace markers.
 */
package com.talnemex.smartphone.screens.personal.edit.profile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * ComposableSingletons class is a part of the Compose Compiler,
 * It is used to cache composable lambda instances, so that they are only created once.
 */
@Suppress("PropertyName", "ktlint:standard:function-naming", "UNCHECKED_CAST")
object `ComposableSingletons$EditProfileFragmentKt` {
    @JvmField
    public var `Content`: (Composer, Int) -> Unit = composableLambdaInstance(
        1039603327,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                // Masked flags equal to 2 with a skipping composer mean no input changed: changed
                // = 2 skips, while changed = 1 runs the body.
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1039603327,
                        changed,
                        -1,
                        "com.talnemex.smartphone.screens.personal.edit.profile.ComposableSingletons\$EditProfileFragmentKt.lambda-1.<anonymous> (EditProfileFragment.kt:109)",
                    )
                }
                // Ends the trace event begun above, again only while tracing is on.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        },
    ) as (Composer, Int) -> Unit
}
