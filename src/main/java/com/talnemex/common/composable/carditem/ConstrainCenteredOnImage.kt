/*
 * Pins a wrap-content element inside the content image's bottom edge by margin and centers it
 * horizontally between the image's edges.
 */
package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainCenteredOnImage(
    private val contentImage: ConstrainedLayoutReference,
    private val margin: Dp,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainCenteredOnImage()
    }

    private fun ConstrainScope.constrainCenteredOnImage() {
        bottom.linkTo(contentImage.bottom, margin)
        // With equal margins and the default bias, an 8dp margin on a 100dp-wide image centers the
        // element within the inner 84dp span.
        linkTo(contentImage.start, contentImage.end, margin, margin)
        width = Dimension.wrapContent
        height = Dimension.wrapContent
    }
}
