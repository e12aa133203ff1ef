package com.talnemex.smartphone.screens

import com.talnemex.common.content.sport.tables.TournamentTableItem

/**
 * Passed where a click handler is required, so tapping a table row does nothing.
 */
object TournamentTableItemCallback : (TournamentTableItem) -> Unit {
    // Tournament table clicks have no action.
    override fun invoke(item: TournamentTableItem) {}
}
