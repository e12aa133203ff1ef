package com.talnemex.common.composable.carditem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object ConstrainToParent : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.constrainToParent()
    }

    /**
     * Links three anchors to the matching anchors of e() with no margin, then sets both
     * dimensions.
     */
    private fun ConstrainScope.constrainToParent() {
        h().a(e().e())
        f().a(e().d())
        c().a(e().b())
        n(Dimension.a())
        m(Dimension.c())
    }
}
