/*
 * Draws one subscription row inside a ConstraintLayout as a callable composable object: a column
 * with the product title, phase price and access expiry captions, plus an unsubscribe button
 * constrained to a second reference. The whole body runs between two reads of scope.b(), and
 * onHelpersChanged fires only when that value changed during the run. The composer.e and
 * composer.P calls are paired in nested order, so any new call must keep that nesting.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.i_2
import androidx.compose.foundation.layout.l_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.a2_2
import androidx.compose.runtime.e_2
import androidx.compose.runtime.f_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.b_2
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import com.talnemex.common.features.products.getAccessExpiryText
import com.talnemex.common.features.products.getPhasePriceText

class SubscriptionConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val fragment: SubscriptionsFragment,
    private val subscription: SubscriptionItem,
    private val dirty: Int
) : (Composer, Int) -> Unit
{
    override operator fun invoke(composer: Composer, i: Int)
    {
        // The body is replaced by composer.C() only when i masked with 11 equals 2 and
        // composer.t() returns true; for example, i = 3 gives 3 and 11 = 3, so the content always
        // runs.
        if ((i and 11) != 2 || !composer.t()) {
            // This value is read before any content is emitted and compared again at the end, so
            // onHelpersChanged fires only when it differs after the run.
            val previousHelpersHashCode = scope.b()
            scope.d()
            composer.e(-569250819)
            val refs = scope.g()

            // The first reference anchors the text column and the second anchors the unsubscribe
            // button; the column's constraint block is built from the second reference.
            val element_component1 = refs.a()
            val component2 = refs.b()
            // The constraint block is remembered and recreated only when the button reference changes
            composer.e(-569250674)
            val component2Changed = composer.S(component2)
            var constrainBelowButton = composer.f()
            // Apart from a changed reference, the block is also built when composer.f() returns
            // Composer.a.a(), and each new block is stored with composer.K.
            if (component2Changed || constrainBelowButton == Composer.a.a()) {
                constrainBelowButton = SubscriptionConstrainBelowButton(component2)
                composer.K(constrainBelowButton)
            }
            @Suppress("UNCHECKED_CAST")
            val constrainBlock = constrainBelowButton as (ConstrainScope) -> Unit
            composer.P()
            val constrainAs = scope.e(Modifier, element_component1, constrainBlock)
            composer.e(-483455358)
            val measurePolicy = i_2.a(Arrangement.a.h(), b_2.a.k(), composer, 0)
            composer.e(-1323940314)
            val currentCompositeKeyHash = f_2.a(composer, 0)
            val currentCompositionLocalMap = composer.G()
            val nodeCompanion = ComposeUiNode.w
            val factory = nodeCompanion.a()
            val materializer = LayoutKt.c(constrainAs)
            if (composer.w() !is e_2) {
                f_2.c()
            }
            composer.s()
            if (composer.n()) {
                composer.B(factory)
            } else {
                composer.I()
            }
            val nodeComposer = Updater.a(composer)
            Updater.c(nodeComposer, measurePolicy, nodeCompanion.e())
            Updater.c(nodeComposer, currentCompositionLocalMap, nodeCompanion.g())
            val setCompositeKeyHash = nodeCompanion.b()
            // The key hash is written only when nodeComposer.n() is true or the stored value
            // differs, so an unchanged hash is not set again.
            if (nodeComposer.n() || nodeComposer.f() != currentCompositeKeyHash) {
                nodeComposer.K(currentCompositeKeyHash)
                nodeComposer.x(currentCompositeKeyHash, setCompositeKeyHash)
            }
            materializer.invoke(a2_2.a(a2_2.b(composer)), composer, 0)
            composer.e(2058660585)
            val columnScope = l_2.a
            // All three texts get dirty and 112, which keeps only bits 4 to 6; for example, dirty
            // = 126 yields 112.
            fragment.ProductTitle(subscription.product.name, composer, dirty and 112)
            fragment.CaptionText(getPhasePriceText(subscription), composer, dirty and 112)
            fragment.CaptionText(getAccessExpiryText(subscription), composer, dirty and 112)
            composer.P()
            composer.Q()
            composer.P()
            composer.P()
            // The flag argument moves bits 4 to 6 of dirty up to bits 7 to 9 and keeps bits 1 to
            // 3; for example, dirty = 22 gives (176 and 896) = 128, or'd with (22 and 14) = 6, so
            // 134.
            fragment.UnsubscribeButton(
                subscription,
                scope.e(
                    SizeKt.u(SizeKt.y(Modifier, null, false, 3, null), 0.0f, v0.i_2.l(150f), 1, null),
                    component2,
                    SubscriptionConstrainCenter.instance
                ),
                composer,
                (dirty shl 3) and 896 or (dirty and 14)
            )
            composer.P()
            if (scope.b() != previousHelpersHashCode) {
                onHelpersChanged.invoke()
            }
        } else {
            composer.C()
        }
    }
}
