/*
 * A reusable ConstrainScope block, passed wherever a (ConstrainScope) -> Unit is expected, that
 * makes two linkTo calls and sets one Dimension.
 */
package com.talnemex.smartphone.features.filters.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object FiltersCenterConstraints : (ConstrainScope) -> Unit {

    override fun invoke(ref: ConstrainScope) {
        ref.h().linkTo(ref.e().e())
        ref.b().linkTo(ref.e().a())
        ref.m(Dimension.a())
    }
}
