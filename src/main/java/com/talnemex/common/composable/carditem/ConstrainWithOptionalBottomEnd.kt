/*
 * Lays out an element directly below the content image, starting at the image's start edge and 4dp
 * under its bottom; its end is tied to bottomEndPlace's start only when hasBottomEnd is set.
 */
package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class ConstrainWithOptionalBottomEnd(
    private val contentImage: ConstrainedLayoutReference,
    private val hasBottomEnd: Boolean,
    private val bottomEndPlace: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainWithOptionalBottomEnd()
    }

    private fun ConstrainScope.constrainWithOptionalBottomEnd() {
        start.linkTo(contentImage.start)
        top.linkTo(contentImage.bottom, 4f.dp)
        // When hasBottomEnd is false, end stays unlinked and only the start and top links constrain
        // this element.
        if (hasBottomEnd) {
            end.linkTo(bottomEndPlace.start)
        }
        // With hasBottomEnd true, fillToConstraints stretches the width from the image's start to
        // bottomEndPlace's start.
        width = Dimension.fillToConstraints
        height = Dimension.wrapContent
    }
}
