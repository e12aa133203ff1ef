/*
 * Turns a competition stage DTO into a list item for display, either a stage with one standings
 * table per group or a stage with a single standings table. Both tables are built first, and the
 * group form wins whenever the DTO has a groups list. Each table pairs every standing with its
 * competitor; standings without a competitor are dropped before the table is built.
 */
package com.talnemex.common.content.sport

import com.talnemex.common.content.sport.dtos.CompetitionGroupDto
import com.talnemex.common.content.sport.dtos.CompetitionStageDto
import com.talnemex.common.content.sport.dtos.CompetitionStandingDto
import com.talnemex.common.content.sport.dtos.CompetitorDto
import com.talnemex.common.content.sport.tables.TournamentTableItem
import com.talnemex.difflist.Identifiable

sealed class CompetitionStageItem : Identifiable {

    abstract override val id: String

    data class GroupStage(override val id: String, val tables: List<TournamentTableItem>) : CompetitionStageItem()

    data class SingleTableStage(override val id: String, val table: TournamentTableItem) : CompetitionStageItem()

    companion object {
        fun fromDto(competitionId: String, dto: CompetitionStageDto): CompetitionStageItem? {
            // A group's standings are matched to competitors by id, searching only that group's
            // own competitor list. Groups for which build returns null are dropped from the list.
            val groups = dto.groups?.mapNotNull { group: CompetitionGroupDto ->
                TournamentTableItem.build(
                    list = group.standings?.mapNotNull { standing: CompetitionStandingDto ->
                        val competitor: CompetitorDto? =
                            group.competitors?.firstOrNull { it.id == standing.competitorId }
                        if (competitor != null) competitor to standing
                        else null
                    }, tableName = group.title, tableId = group.id, stageId = dto.id, competitionId = competitionId
                )
            }
            // The single table uses the competitor embedded in each standing. A missing title
            // becomes an empty string, and the stage id is used as both the table id and the stage
            // id.
            val singleTable = TournamentTableItem
                .build(
                    dto.standings?.mapNotNull { standing ->
                        standing.competitor?.let { competitor ->
                            competitor to standing
                        }
                    }, tableName = dto.title ?: "", tableId = dto.id, stageId = dto.id, competitionId = competitionId
                )

            // A non-null but empty groups list still gives a GroupStage with no tables. The result
            // is null only when there are no groups and no single table.
            return when {
                groups != null -> GroupStage(dto.id, groups)
                singleTable != null -> SingleTableStage(dto.id, singleTable)
                else -> null
            }
        }
    }
}
