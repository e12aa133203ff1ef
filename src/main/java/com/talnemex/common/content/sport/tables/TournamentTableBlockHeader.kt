/*
 * List header for a single-table stage, carrying a more-content flag, with an id built from the
 * stage id.
 */
package com.talnemex.common.content.sport.tables

import com.talnemex.common.content.sport.CompetitionStageItem
import com.talnemex.difflist.Identifiable

/**
 * Header item for tournament tables list
 */
data class TournamentTableBlockHeader(val stage: CompetitionStageItem.SingleTableStage, val hasMore: Boolean) : Identifiable {
    override val id: String = "TournamentTableHeader_${stage.id}"
}
