package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.b_2
import v0.i_2

internal class ConstrainBottomAligned(
    private val contentImage: b_2,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainBottomAligned()
    }

    private fun ConstrainScope.constrainBottomAligned() {
        // Both anchors come from e(), so this spans between two parent anchors.
        l(e().d(), e().b())
        // Fixed offset of 2f, independent of any margin passed elsewhere.
        b().a(contentImage.e(), i_2.l(2f))
        n(Dimension.a())
    }
}
