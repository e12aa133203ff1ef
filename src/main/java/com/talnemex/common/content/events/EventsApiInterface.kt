/*
 * Retrofit endpoints for EPG program events, each a suspend call returning a response wrapper
 * around ProgramEventDto, either one item or a list.
 */
package com.talnemex.common.content.events

import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.content.events.dto.ProgramEventDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface EventsApiInterface {
    /**
     * Retrofit substitutes the id into the path and URL-encodes it by default.
     */
    @GET("/v2/epg/program_events/{id}.json")
    suspend fun getEventDetails(@Path("id") id: String): OneItemResponse<ProgramEventDto>

    /**
     * Fetches one channel's events for the given pivot_date; when regionUid is null, Retrofit
     * leaves region_uid out of the query.
     */
    @GET("/v3/epg/program_events.json")
    suspend fun shortEventsByDay(
        @Query("channel_id") channelId: String,
        @Query("pivot_date") date: String,
        @Query("region_uid") regionUid: String?
    ): ListItemsResponse<ProgramEventDto>

    /**
     * Returns program_events related to program by program id.
     */
    @GET("/v2/epg/programs/{program_id}/program_events.json")
    suspend fun getEventsByProgram(
        @Path("program_id") programId: String,
        @Query("channel_id") channelId: String,
        @Query("region_uid") regionUid: String?
    ): ListItemsResponse<ProgramEventDto>

    /**
     * Returns upcoming events of the specified channel.
     *
     * @param eventCounts - amount of events to return, 2 by default
     */
    @GET("/v2/epg/upcoming_program_events.json")
    suspend fun upcomingEvents(
        @Query("channel_id") channelId: String,
        @Query("region_uid") regionUid: String?,
        @Query("event_counts") eventCounts: Int = 2
    ): ListItemsResponse<ProgramEventDto>
}
