/*
 * Sets a wrap-content element at the content image's top, half a margin down, within the span from
 * the image's start to topEndPlace's start.
 */
package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class ConstrainTopEndPlace(
    private val contentImage: ConstrainedLayoutReference,
    private val margin: Dp,
    private val topEndPlace: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainTopEndPlace()
    }

    private fun ConstrainScope.constrainTopEndPlace() {
        top.linkTo(contentImage.top, margin / 2)
        // Bias 0 keeps it at the start: with an 8dp margin it begins 4dp after the image start,
        // with 2dp reserved before topEndPlace.
        linkTo(contentImage.start, topEndPlace.start, margin / 2, 2f.dp, bias = 0f)
        width = Dimension.wrapContent
        height = Dimension.wrapContent
    }
}
