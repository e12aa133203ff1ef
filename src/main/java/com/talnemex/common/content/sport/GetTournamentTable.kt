/*
 * Turns a tournament-tables page block into the list items that display it. The stage is chosen by
 * the block's stage id, falling back to the competition's first stage. A group stage yields one
 * group-tables item. A single-table stage yields a block header, the shared column header and at
 * most four rows.
 */
package com.talnemex.common.content.sport

import com.talnemex.common.content.pages.dtos.PageBlockType
import com.talnemex.common.content.sport.tables.GroupsTablesBlockItem
import com.talnemex.common.content.sport.tables.TournamentTableBlockHeader
import com.talnemex.common.content.sport.tables.TournamentTableHeader
import com.talnemex.common.content.sport.tables.TournamentTableRowItem
import com.talnemex.difflist.Identifiable
import toothpick.InjectConstructor

@InjectConstructor
class GetTournamentTable(
    private val competitionRepository: CompetitionRepository,
) {
    suspend operator fun invoke(block: PageBlockType.TournamentTables): List<Any>? {
        val competition = competitionRepository.getCompetition(block.competitionId)
        // An unknown stage id or an empty stage list leaves stage null, and the method then
        // returns null.
        val stage =
            if (block.stageId != null) competition.stages.find { it.id == block.stageId }
            else competition.stages.firstOrNull()
        return when (stage) {
            is CompetitionStageItem.GroupStage -> listOf(
                GroupsTablesBlockItem(competition.id, stage)
            )

            is CompetitionStageItem.SingleTableStage -> {
                // With 6 rows, hasAllRows is true, only the first 4 rows are kept and the header
                // gets hasMore = true; with exactly 4 rows, it is false and all 4 are shown.
                val hasAllRows = stage.table.rows.size > maxTournamentTableRows
                val rows = if (hasAllRows) stage.table.rows.subList(
                    0,
                    maxTournamentTableRows
                ) else stage.table.rows

                // The order is block header, then column header, then rows.
                listOf<Identifiable>(
                    TournamentTableBlockHeader(stage = stage, hasMore = hasAllRows),
                    TournamentTableHeader,
                    *rows.toTypedArray<TournamentTableRowItem>()
                )
            }

            else -> null
        }
    }

    companion object {
        /**
         * Maximum number of table rows shown inline.
         */
        private const val maxTournamentTableRows = 4
    }
}
