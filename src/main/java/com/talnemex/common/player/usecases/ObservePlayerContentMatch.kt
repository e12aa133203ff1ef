package com.talnemex.common.player.usecases

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.sport.CompetitionRepository
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.kotlin.extensions.coroutine.asFlow
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import toothpick.InjectConstructor
import toothpick.ktp.KTP
import toothpick.ktx.getInstance

@InjectConstructor
class ObservePlayerContentMatch(
    private val competitionRepository: CompetitionRepository,
) {
    /**
     * Emits an optional loading state, then the match once its details are fetched.
     */
    operator fun invoke(
        id: String,
    ): Flow<ContentStatus> = asFlow {
        competitionRepository.getMatchDetails(id).run {
            // Event type is derived from NTP time so the device clock cannot misclassify the
            // match.
            copy(event = event?.copyWithValidType(Date(ManagerHolder.ntp.currentTimeMillis())))
        }
    }.map { data ->
        ContentStatus.Available.Match(data) as ContentStatus
    }.onStart {
        // Show a loading state only when the match has to be fetched
        if (!competitionRepository.hasMatchInCache(id)) {
            emit(ContentStatus.Loading(ContentIdentity.match(id)))
        }
    }

    /**
     * The match as ObservePlayerContent gives it: a load error ends the flow in ContentStatus.Error, or
     * ContentStatus.Offline without a connection.
     */
    fun observeMatch(id: String): Flow<ContentStatus> = KTP.openRootScope().getInstance<ObservePlayerContent>()
        .invoke(PlayerInitialContent.ByContentIdentity(ContentIdentity.match(id)))
}
