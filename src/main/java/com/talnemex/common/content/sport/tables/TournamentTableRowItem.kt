/*
 * Holds one competitor's standing row, built from the competitor data and an optional standing
 * record.
 */
package com.talnemex.common.content.sport.tables

import com.talnemex.common.content.images.Image
import com.talnemex.common.content.sport.dtos.CompetitionStandingDto
import com.talnemex.common.content.sport.dtos.CompetitorDto
import com.talnemex.difflist.Identifiable
import java.io.Serializable

/**
 * The id is the competitor's id, so rows for the same competitor in different tables share an id.
 */
data class TournamentTableRowItem(
    override val id: String,
    val competitorName: String,
    val competitorFlag: Image?,
    val played: Int,
    val won: Int,
    val drawn: Int,
    val lost: Int,
    val points: Int,
    val rank: Int
) : Identifiable, Serializable {

    companion object {
        /**
         * With no standing, every count and the rank are 0. The competitor still gets a row, and
         * it sorts below any row with positive points.
         */
        fun fromDto(competitor: CompetitorDto, performance: CompetitionStandingDto?) = TournamentTableRowItem(
            id = competitor.id,
            competitorName = competitor.title,
            competitorFlag = Image.logo(competitor.images),
            played = performance?.played ?: 0,
            won = performance?.won ?: 0,
            drawn = performance?.drawn ?: 0,
            lost = performance?.lost ?: 0,
            points = performance?.points ?: 0,
            rank = performance?.rank ?: 0
        )
    }
}
