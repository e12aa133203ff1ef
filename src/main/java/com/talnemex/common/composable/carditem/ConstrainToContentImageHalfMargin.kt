/*
 * Places an element inside the content image's top-end corner, inset by half the given margin from
 * the top and end edges.
 */
package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class ConstrainToContentImageHalfMargin(
    private val contentImage: ConstrainedLayoutReference,
    private val margin: Dp,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainToContentImageHalfMargin()
    }

    private fun ConstrainScope.constrainToContentImageHalfMargin() {
        // Dp division halves the margin, so a 12dp margin gives a 6dp inset here and on the end
        // link below.
        top.linkTo(contentImage.top, margin / 2)
        end.linkTo(contentImage.end, margin / 2)
        // preferredWrapContent wraps the content unless the constraints do not allow that size.
        height = Dimension.preferredWrapContent
        width = Dimension.preferredWrapContent
    }
}
