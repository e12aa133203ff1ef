/*
 * Builds a serializable table for one competition stage from competitor and standing pairs. Each
 * pair becomes a row through TournamentTableRowItem.fromDto, and the rows are ordered by points.
 */
package com.talnemex.common.content.sport.tables

import com.talnemex.common.content.sport.dtos.CompetitionStandingDto
import com.talnemex.common.content.sport.dtos.CompetitorDto
import com.talnemex.difflist.Identifiable
import java.io.Serializable

/**
 * Table for one stage of the competition
 * @property name name of the table
 * @property rows list of table rows
 */
data class TournamentTableItem(
    val name: String,
    val rows: List<TournamentTableRowItem>,
    val competitionId: String,
    val stageId: String,
    override val id: String
) : Identifiable, Serializable {
    companion object {
        fun build(
            list: List<Pair<CompetitorDto, CompetitionStandingDto?>>?,
            tableName: String,
            tableId: String,
            competitionId: String,
            stageId: String
        ): TournamentTableItem? {
            // A null list and an empty list both give null, so callers get no table rather than an
            // empty one.
            if (list == null) return null
            val rows = list.map { TournamentTableRowItem.fromDto(it.first, it.second) }
            if (rows.isEmpty()) return null
            // Rows are sorted by points, highest first. The sort is stable, so tied rows keep
            // their input order, and the rank field plays no part in ordering.
            return TournamentTableItem(
                id = tableId,
                rows = rows.sortedByDescending { it.points },
                name = tableName,
                competitionId = competitionId,
                stageId = stageId
            )
        }
    }
}
