package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class ConstrainAgeBelowImage(
    private val contentImage: ConstrainedLayoutReference,
    private val margin: Dp,
    private val age: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainAgeBelowImage()
    }

    /**
     * The margin is reused both for the bottom link and the first gap in linkTo(), keeping the spacing
     * equal.
     */
    private fun ConstrainScope.constrainAgeBelowImage() {
        bottom.linkTo(contentImage.bottom, margin)
        // Bias 0f pins the element to the start of the range between the image and age anchors
        // instead of centring it.
        linkTo(contentImage.start, age.start, margin, 2f.dp, bias = 0f)
        width = Dimension.wrapContent
        height = Dimension.wrapContent
    }
}
