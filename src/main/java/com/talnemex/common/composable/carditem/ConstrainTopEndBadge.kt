package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.b_2
import v0.i_2

internal class ConstrainTopEndBadge(
    private val contentImage: b_2,
    private val margin: Float,
    private val topEndPlace: b_2,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainTopEndBadge()
    }

    private fun ConstrainScope.constrainTopEndBadge() {
        // Unlike ConstrainTopEndPlace, the full margin is used here rather than half.
        h().a(contentImage.e(), margin)
        l(contentImage.d(), topEndPlace.d(), margin, i_2.l(2f), bias = 0f)
        n(Dimension.c())
        m(Dimension.c())
    }
}
