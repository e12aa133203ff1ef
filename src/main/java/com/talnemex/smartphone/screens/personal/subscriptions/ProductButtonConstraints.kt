/*
 * Supplies the constraint block that ProductLayoutContent remembers and applies to its text
 * column. It makes two ConstrainScope calls that tie values of the parent and of the button
 * reference to the two margins, then passes a Dimension value to both n and m.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ProductButtonConstraints(
    private val marginTiny: Float,
    private val button: ConstrainedLayoutReference,
    private val marginSmall: Float,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        // marginTiny goes in the first float slot and every other float is 0, so only this call
        // carries the tiny margin.
        ConstrainScope.k(constrainAs, constrainAs.parent.e(), constrainAs.parent.a(), marginTiny, 0.0f, 0.0f, 0.0f, 0.0f, 120, null)
        // This call links the parent to the button reference, with marginSmall in the second float
        // slot. The block must be rebuilt whenever the button reference changes.
        ConstrainScope.l(constrainAs, constrainAs.parent.d(), button.d(), 0.0f, marginSmall, 0.0f, 0.0f, 0.0f, 52, null)

        val dimensions = Dimension.Companion
        constrainAs.n(dimensions.b())
        constrainAs.m(dimensions.b())
    }
}
