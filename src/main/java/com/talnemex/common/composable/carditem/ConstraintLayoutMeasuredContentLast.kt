package com.talnemex.common.composable.carditem

import androidx.compose.runtime.Composer
import androidx.constraintlayout.compose.Measurer

class ConstraintLayoutMeasuredContentLast(
    private val measurer: Measurer,
    private val content: (Composer, Int) -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * Behaves identically to ConstraintLayoutMeasuredContent; both use the same skip test and
     * forward changed shr 18 and 0xe.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Skip when nothing changed and the composer allows it
        if (((changedFlags and 0xb) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Must run before content, matching the order in ConstraintLayoutMeasuredContent.
            measurer.g(composer, 8)
            // Forward the content's own changed bits
            content(composer, changed shr 18 and 0xe)
        }
    }
}
