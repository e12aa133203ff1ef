package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class ConstrainToContentImageStart(
    private val contentImage: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainToContentImageStart()
    }

    private fun ConstrainScope.constrainToContentImageStart() {
        // Same fixed 4f gap from contentImage.bottom as ConstrainWithOptionalBottomEnd.
        top.linkTo(contentImage.bottom, 4f.dp)
        // The end anchor follows the parent rather than the image.
        end.linkTo(parent.end)
        width = Dimension.preferredWrapContent
        height = Dimension.preferredWrapContent
    }
}
