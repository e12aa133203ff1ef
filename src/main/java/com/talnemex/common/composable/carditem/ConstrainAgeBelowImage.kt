package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.b_2
import v0.i_2

internal class ConstrainAgeBelowImage(
    private val contentImage: b_2,
    private val margin: Float,
    private val age: b_2,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainAgeBelowImage()
    }

    /**
     * The margin is reused both for the b() link and the first gap in l(), keeping the spacing
     * equal.
     */
    private fun ConstrainScope.constrainAgeBelowImage() {
        b().a(contentImage.a(), margin)
        // Bias 0f pins the element to the start of the range between the image and age anchors
        // instead of centring it.
        l(contentImage.d(), age.d(), margin, i_2.l(2f), bias = 0f)
        n(Dimension.c())
        m(Dimension.c())
    }
}
