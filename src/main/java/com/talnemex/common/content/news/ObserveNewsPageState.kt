/*
 * Builds a stream of news page states. The news details are loaded once, and each
 * watch-availability value observed for their playable info is then paired with those details.
 * Details without playable info yield a single state with null availability.
 */
package com.talnemex.common.content.news

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.accessability.toWatchAvailabilityParams
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import toothpick.InjectConstructor

@InjectConstructor
class ObserveNewsPageState(
    private val newsRepository: NewsRepository,
) {
    operator fun invoke(newsId: String): Flow<NewsPageState> = asFlow {
        newsRepository.getNewsDetails(newsId)
    }.flatMapLatest {
        val playableInfo = it.playableInfo
        val watchAvailabilityState = playableInfo?.let {
            ManagerHolder.observeWatchAvailabilityState(playableInfo.toWatchAvailabilityParams())
        } ?: flowOf(null)
        watchAvailabilityState.map { watchAvailability ->
            NewsPageState(
                newsDetailsItem = it,
                availability = watchAvailability
            )
        }
    }

    /**
     * Delegates to the same availability observer held by ManagerHolder that invoke subscribes to.
     */
    fun restartWatchAvailability() {
        ManagerHolder.observeWatchAvailabilityState.restartWatchAvailability()
    }
}
