/*
 * Constrains an element to the parent's top and between the parent's start and the given button,
 * with an 8dp gap before the button; bias 0 holds it against the start, and its width wraps
 * content.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SubscriptionButtonConstraints(private val button: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(scope.parent.top)
        linkTo(scope.parent.start, button.start, endMargin = 8.dp, bias = 0f)
        width = Dimension.wrapContent
    }
}
