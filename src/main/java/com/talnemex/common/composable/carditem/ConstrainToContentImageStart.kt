package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.b_2
import v0.i_2

internal class ConstrainToContentImageStart(
    private val contentImage: b_2,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainToContentImageStart()
    }

    private fun ConstrainScope.constrainToContentImageStart() {
        // Same fixed 4f gap from contentImage.a() as ConstrainWithOptionalBottomEnd.
        h().a(contentImage.a(), i_2.l(4f))
        // The c() anchor follows the parent rather than the image.
        c().a(e().b())
        n(Dimension.b())
        m(Dimension.b())
    }
}
