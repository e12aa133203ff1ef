package com.talnemex.common.composable.carditem

import androidx.compose.runtime.Composer
import androidx.constraintlayout.compose.Measurer

class ConstraintLayoutMeasuredContent(
    private val measurer: Measurer,
    private val content: (Composer, Int) -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * Runs content through the measurer; the two changed arguments differ, changedFlags comes from
     * the caller and changed is captured at construction.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Skip when nothing changed and the composer allows it
        if (((changedFlags and 0xb) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Called before content on every non-skipped pass; 8 is passed as its changed flags.
            measurer.g(composer, 8)
            // Forward the content's own changed bits
            content(composer, changed shr 18 and 0xe)
        }
    }
}
