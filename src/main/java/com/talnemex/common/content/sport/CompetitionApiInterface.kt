/*
 * Retrofit endpoints that load one page of a competition's matches sorted by start time, one
 * competition with its stages, groups, competitors and standings expanded, and a single match's
 * details. The companion constants hold the shared expand parameter inserted into the paths, and
 * the details variant extends the match one with highlights. Every call is a suspend function, so
 * it must run inside a coroutine.
 */
package com.talnemex.common.content.sport

import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.content.sport.dtos.CompetitionDto
import com.talnemex.common.content.sport.dtos.MatchDetailsDto
import com.talnemex.common.content.sport.dtos.MatchDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CompetitionApiInterface {

    /**
     * Paging uses an offset and a limit rather than a page number; a null filterIdIn is left out
     * of the request by Retrofit.
     */
    @GET("/v1/competitions/matches.json?sort=starts_at&$MATCH")
    suspend fun getMatches(
        @Query("competition_id") competitionId: String,
        @Query("page[offset]") pageOffset: Int,
        @Query("page[limit]") pageSize: Int,
        @Query("filter[id_in]") filterIdIn: String?,
    ): ListItemsResponse<MatchDto>

    @GET("/v1/competitions/competitions/{id}.json?expand[competition]=stages,stages.groups,stages.groups.competitors,stages.groups.standings,stages.groups.competitors.images,stages.standings,stages.standings.competitor,stages.standings.competitor.images,")
    suspend fun getCompetition(
        @Path("id") competitionId: String,
    ): OneItemResponse<CompetitionDto>

    @GET("/v1/competitions/matches/{id}.json?$MATCH_DETAILS")
    suspend fun getMatchDetails(
        @Path("id") matchId: String,
    ): OneItemResponse<MatchDetailsDto>


    companion object {
        const val MATCH = "expand[competition_match]=competitors,competitors.images,stadium,results,stage_unit,program_event,program_event.images,program_event.channel.catchup_availability,images"
        // Reuses the full match expand list and appends highlights, so details responses carry
        // everything a list match has.
        const val MATCH_DETAILS = "$MATCH,highlights,highlights.images"
    }
}
