/*
 * Builds a stream of player content states for one highlight of a match. It fetches the match
 * details, rebuilds the event with copyWithValidType at the current NTP time, and then picks the
 * highlight whose id matches, falling back to the whole match when none does. A loading state
 * comes first only if the match is not cached.
 */
package com.talnemex.common.player.usecases

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.sport.CompetitionRepository
import com.talnemex.common.content.sport.items.MatchHighlightItem
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.kotlin.extensions.coroutine.asFlow
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import toothpick.InjectConstructor

@InjectConstructor
class ObservePlayerContentHighlight(
    private val competitionRepository: CompetitionRepository,
) {
    operator fun invoke(
        matchId: String,
        highlightId: String,
    ): Flow<ContentStatus> = asFlow {
        competitionRepository.getMatchDetails(matchId).run {
            // The time passed comes from the NTP clock, not the device clock, and a null event
            // stays null.
            copy(event = event?.copyWithValidType(Date(ManagerHolder.ntp.currentTimeMillis())))
        }
    }.map { data ->
        data
            .highlights
            .find { it.id == highlightId }
            ?.let<MatchHighlightItem, ContentStatus> { ContentStatus.Available.Highlight(it) }
            ?: ContentStatus.Available.Match(data)
    }.onStart {
        // Show a loading state only when the match has to be fetched
        if (!competitionRepository.hasMatchInCache(matchId)) {
            // The loading state names the highlight, although it is the match that gets fetched.
            emit(ContentStatus.Loading(ContentIdentity.highlight(highlightId)))
        }
    }
}
