package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.b_2
import v0.i_2

internal class ConstrainWithOptionalBottomEnd(
    private val contentImage: b_2,
    private val hasBottomEnd: Boolean,
    private val bottomEndPlace: b_2,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainWithOptionalBottomEnd()
    }

    private fun ConstrainScope.constrainWithOptionalBottomEnd() {
        f().a(contentImage.d())
        // Uses a fixed 4f gap from the image rather than a configurable margin.
        h().a(contentImage.a(), i_2.l(4f))
        // When hasBottomEnd is false, c() stays unlinked and only the f() and h() links constrain
        // this element.
        if (hasBottomEnd) {
            c().a(bottomEndPlace.d())
        }
        n(Dimension.a())
        m(Dimension.c())
    }
}
