/*
 * Holds bottom-bar actions whose diff-list identity is their text alone, not their checked state
 * or click handler.
 */
package player.overlay

import com.talnemex.difflist.Identifiable

data class ActionsQualityBottomBarState(
    val actions: List<Action>,
) {
    data class Action(
        val isChecked: Boolean,
        val text: String,
        val onClick: () -> Unit,
    ) : Identifiable {
        override val id: String = text
    }
}
