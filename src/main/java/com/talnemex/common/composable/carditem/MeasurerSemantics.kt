/*
 * A semantics block that hands its receiver and the stored measurer to d0_2.a; invoke runs it
 * through the extension on SemanticsPropertyReceiver.
 */
package com.talnemex.common.composable.carditem

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.d0_2

class MeasurerSemantics(
    private val measurer: Measurer,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.applyMeasurerSemantics()
    }

    private fun SemanticsPropertyReceiver.applyMeasurerSemantics() {
        d0_2.a(this, measurer)
    }
}
