/*
 * A constraint block that centres an element vertically in its parent, pins its end to the
 * parent's end and sizes it to its content in both directions.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal class SubscriptionTextConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        linkTo(scope.parent.top, scope.parent.bottom)
        end.linkTo(scope.parent.end)
        width = Dimension.wrapContent
        height = Dimension.wrapContent
    }
}
