/*
 * Holds the bar's actions; an action's text doubles as its diff id, so duplicate labels share one
 * id.
 */
package com.talnemex.common.dialog.bottombar

import com.talnemex.difflist.Identifiable

data class ActionsBottomBarState(
    val actions: List<Action>
) {
    data class Action(
        val iconRes: Int?,
        val text: String,
        val onClick: () -> Unit
    ) : Identifiable {
        override val id = text
    }
}
