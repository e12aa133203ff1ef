package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.b_2
import v0.i_2

internal class ConstrainToContentImageHalfMargin(
    private val contentImage: b_2,
    private val margin: Float,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainToContentImageHalfMargin()
    }

    private fun ConstrainScope.constrainToContentImageHalfMargin() {
        // Margin is halved for both links, so a margin of 8f gives 4 on each side.
        h().a(contentImage.e(), i_2.l(margin / 2))
        c().a(contentImage.b(), i_2.l(margin / 2))
        // Dimensions are set in m-then-n order here, unlike most lambdas in this package; order
        // only matters if the two calls interact.
        m(Dimension.b())
        n(Dimension.b())
    }
}
