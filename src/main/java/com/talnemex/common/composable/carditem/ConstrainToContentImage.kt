package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.b_2

internal class ConstrainToContentImage(
    private val contentImage: b_2,
    private val margin: Float,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainToContentImage()
    }

    private fun ConstrainScope.constrainToContentImage() {
        b().a(contentImage.a(), margin)
        c().a(contentImage.b(), margin)
        n(Dimension.c())
        m(Dimension.c())
    }
}
