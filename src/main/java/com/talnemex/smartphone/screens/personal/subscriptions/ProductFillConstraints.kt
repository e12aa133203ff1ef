/*
 * A stateless constraint block that ProductLayoutContent applies to the subscribe button. Because
 * it is an object, every composition passes the same instance, so it never needs remembering.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.e0_2

internal object ProductFillConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        // This call uses only parent values, with every margin 0.
        ConstrainScope.k(constrainAs, constrainAs.parent.e(), constrainAs.parent.a(), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 60, null)
        e0_2.a_2.a(constrainAs.c(), constrainAs.parent.b(), 0.0f, 0.0f, 6, null)

        val dimensions = Dimension.Companion
        constrainAs.n(dimensions.b())
        constrainAs.m(dimensions.b())
    }
}
