/*
 * Positions a wrap-content badge at the content image's top, inset by margin, within the
 * horizontal span from the image's start to topEndPlace's start.
 */
package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class ConstrainTopEndBadge(
    private val contentImage: ConstrainedLayoutReference,
    private val margin: Dp,
    private val topEndPlace: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainTopEndBadge()
    }

    private fun ConstrainScope.constrainTopEndBadge() {
        top.linkTo(contentImage.top, margin)
        // Bias 0 pushes the badge to the start side, so it sits margin after the image start, with
        // 2dp reserved before topEndPlace's start.
        linkTo(contentImage.start, topEndPlace.start, margin, 2f.dp, bias = 0f)
        width = Dimension.wrapContent
        height = Dimension.wrapContent
    }
}
