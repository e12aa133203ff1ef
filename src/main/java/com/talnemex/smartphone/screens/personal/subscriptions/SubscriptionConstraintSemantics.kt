/*
 * A semantics block that passes each receiver, together with the measurer it was built with, to
 * d0_2.a and sets nothing else itself.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.d0_2

internal class SubscriptionConstraintSemantics(
    private val measurer: Measurer
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) = d0_2.a(semantics, measurer)
}
