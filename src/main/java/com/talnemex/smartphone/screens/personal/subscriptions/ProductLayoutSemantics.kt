/*
 * A semantics block that passes the receiver and the stored Measurer to d0_2.a. The with wrapper
 * adds no other call.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.d0_2

class ProductLayoutSemantics(
    private val measurer: Measurer,
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        with(semantics) {
            d0_2.a(semantics, measurer)
        }
    }
}
