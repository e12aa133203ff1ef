/*
 * Places an element across the full parent width directly above the content image; invoke only
 * applies the extension to the given ConstrainScope.
 */
package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class ConstrainBottomAligned(
    private val contentImage: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainBottomAligned()
    }

    private fun ConstrainScope.constrainBottomAligned() {
        // Both anchors come from the parent, so this spans between two parent anchors.
        linkTo(parent.start, parent.end)
        bottom.linkTo(contentImage.top, 2f.dp)
        // fillToConstraints stretches the width between the parent start and end links instead of
        // wrapping the content.
        width = Dimension.fillToConstraints
    }
}
