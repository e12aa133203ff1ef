/*
 * Fills the unsubscribe button area for one subscription: a progress indicator while
 * cancelingInProgress is set, otherwise possibly a renewal text. The trace start and end calls are
 * guarded by the same j_2.I() check.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.TextKt
import androidx.compose.material.j0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.j_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.i_2
import com.talnemex.common.composable.circularProgress
import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import com.talnemex.common.features.products.getRenewalText
import com.talnemex.common.utils.textColor

internal class UnsubscribeButtonContent(private val subscription: SubscriptionItem) :
    (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, i: Int) {
        if ((i and 11) != 2 || !composer.t()) {
            if (j_2.I()) {
                j_2.U(-536439969, i, -1, "com.talnemex.smartphone.screens.personal.subscriptions.SubscriptionsFragment.UnsubscribeButton.<anonymous> (SubscriptionsFragment.kt:252)")
            }

            composer.e(-725679168)
            // The indicator is drawn whenever canceling is in progress, whatever the
            // subscription's other state.
            if (subscription.cancelingInProgress) {
                circularProgress(SizeKt.y(Modifier, null, false, 3, null), null, 0L, composer, 6, 6)
            }
            composer.P()
            // The renewal text needs all four conditions: active or accessible, not cancelable,
            // not canceling, and a non-null getRenewalText result. So while canceling, the
            // indicator is the only content.
            if (subscription.isActiveOrAccessible()) {
                if (!subscription.isCancelable()) {
                    if (!subscription.cancelingInProgress)
                    getRenewalText(subscription)?.let {
                        TextKt.b(it, SizeKt.y(Modifier, null, false, 3, null), textColor(j0_2.a.a(composer, j0_2.b), composer, 0), 0L, null, null, null, 0L, null, i_2.h(i_2.b.e()), 0L, 0, false, 0, 0, null, j0_2.a.c(composer, j0_2.b).d(), composer, 48, 0, 65016)
                    }
                }
            }
            // Closes the trace opened at the start, under the same check.
            if (j_2.I())
            j_2.T()
        } else {
            composer.C()
        }
    }
}
