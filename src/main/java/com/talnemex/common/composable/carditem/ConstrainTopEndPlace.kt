package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.b_2
import v0.i_2

internal class ConstrainTopEndPlace(
    private val contentImage: b_2,
    private val margin: Float,
    private val topEndPlace: b_2,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainTopEndPlace()
    }

    private fun ConstrainScope.constrainTopEndPlace() {
        h().a(contentImage.e(), i_2.l(margin / 2))
        // Bias 0f pins to the start side; the gap toward topEndPlace is a fixed 2f while the image
        // gap is halved.
        l(contentImage.d(), topEndPlace.d(), i_2.l(margin / 2), i_2.l(2f), bias = 0f)
        n(Dimension.c())
        m(Dimension.c())
    }
}
