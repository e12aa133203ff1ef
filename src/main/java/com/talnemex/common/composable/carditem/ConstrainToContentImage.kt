/*
 * Pins a wrap-content element inside the content image's bottom-end corner, inset by margin from
 * both the bottom and the end edge, so it sits over the image rather than beside it.
 */
package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainToContentImage(
    private val contentImage: ConstrainedLayoutReference,
    private val margin: Dp,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainToContentImage()
    }

    private fun ConstrainScope.constrainToContentImage() {
        bottom.linkTo(contentImage.bottom, margin)
        end.linkTo(contentImage.end, margin)
        width = Dimension.wrapContent
        height = Dimension.wrapContent
    }
}
