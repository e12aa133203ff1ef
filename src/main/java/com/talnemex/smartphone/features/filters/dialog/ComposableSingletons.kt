/*
 * Holds two lazy list item bodies, and each one draws a single Spacer sized by SizeKt.s with
 * i_2.l(16.0f). composableLambdaInstance creates each lambda once under its own numeric key. A
 * lambda skips its body when the composer allows skipping. Trace start and end events wrap the
 * drawing only while tracing is in progress, so the two trace calls always come as a matched pair.
 */
package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier
import v0.i_2

// Lazy list items that hold a 16 dp spacer.
internal object `ComposableSingletons$FiltersDialogFragmentKt` {
    /**
     * The body runs unless $changed masked with 0b0101_0001 equals exactly 0b0001_0000 and the
     * composer is skipping. For example, $changed 0b0001_0000 while skipping goes to
     * skipToGroupEnd, but 0b0001_0001 draws the spacer.
     */
    @Suppress("UNCHECKED_CAST")
    val firstSpacerItem: (LazyItemScope, Composer, Int) -> Unit = ComposableLambdaKt.composableLambdaInstance(-947404484, false) { `$this$item`: LazyItemScope, `$composer`: Composer, `$changed`: Int ->
        if ((`$changed` and 0b0101_0001) != 0b0001_0000 || !`$composer`.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-947404484, `$changed`, -1, "com.talnemex.smartphone.features.filters.dialog.ComposableSingletons\$FiltersDialogFragmentKt.lambda-1.<anonymous> (FiltersDialogFragment.kt:553)")
            }
            SpacerKt.Spacer(SizeKt.s(Modifier, i_2.l(16.0f)), `$composer`, 6)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            // When skipping, the group is closed without drawing, and the earlier spacer is kept.
            `$composer`.skipToGroupEnd()
        }
    } as (LazyItemScope, Composer, Int) -> Unit

    /**
     * This differs from the first item only in its key and trace label.
     */
    @Suppress("UNCHECKED_CAST")
    val secondSpacerItem: (LazyItemScope, Composer, Int) -> Unit = ComposableLambdaKt.composableLambdaInstance(47994163, false) { `$this$item`: LazyItemScope, `$composer`: Composer, `$changed`: Int ->
        if ((`$changed` and 0b0101_0001) != 0b0001_0000 || !`$composer`.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(47994163, `$changed`, -1, "com.talnemex.smartphone.features.filters.dialog.ComposableSingletons\$FiltersDialogFragmentKt.lambda-2.<anonymous> (FiltersDialogFragment.kt:574)")
            }
            SpacerKt.Spacer(SizeKt.s(Modifier, i_2.l(16.0f)), `$composer`, 6)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            `$composer`.skipToGroupEnd()
        }
    } as (LazyItemScope, Composer, Int) -> Unit
}
