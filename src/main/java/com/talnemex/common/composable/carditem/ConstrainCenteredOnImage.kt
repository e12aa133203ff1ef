package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.b_2

internal class ConstrainCenteredOnImage(
    private val contentImage: b_2,
    private val margin: Float,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainCenteredOnImage()
    }

    private fun ConstrainScope.constrainCenteredOnImage() {
        b().a(contentImage.a(), margin)
        // Equal margins on both sides, and no bias given, so the element sits between the two
        // image anchors.
        l(contentImage.d(), contentImage.b(), margin, margin)
        n(Dimension.c())
        m(Dimension.c())
    }
}
