package com.talnemex.common.content.sport.tables

import com.talnemex.difflist.Identifiable

/**
 * Item for tournament table header
 * Used just to identify header in a list
 */
object TournamentTableHeader : Identifiable {
    /**
     * A fixed id, so the list always treats this header as one and the same item.
     */
    override val id: String = "TournamentTableHeader"
}
