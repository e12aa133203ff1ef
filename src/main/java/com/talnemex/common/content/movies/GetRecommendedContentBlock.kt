/*
 * Turns the recommendations repository's flow for one content identity into a stream of titled
 * card blocks. invoke first checks the cache for the same params it later subscribes with, and
 * pauses a second on a miss. It then maps each emitted recommendations page into a CardsBlockItem
 * whose cards all use vertical layout with subtitles. Any upstream error is logged and replaced by
 * a single empty block, after which the flow ends.
 */
package com.talnemex.common.content.movies

import android.content.res.Resources
import collections.CollectionWrappers
import com.talnemex.common.R
import com.talnemex.common.content.CardsBlockItem
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.CardsListInfo
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.cardCollection.CardLayoutSettings
import com.talnemex.common.content.cardCollection.CardLayoutType
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.cards.CardsParams
import com.talnemex.common.content.recommendations.ContentRecommendationsRepository
import com.talnemex.utils.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import toothpick.InjectConstructor

@InjectConstructor
class GetRecommendedContentBlock(
    private val recommendationsRepository: ContentRecommendationsRepository,
    private val resources: Resources,
) {
    /**
     * Suspending because the optional delay runs before the flow is returned, so callers can wait
     * up to a second before they even get a flow to collect.
     */
    suspend operator fun invoke(identity: ContentIdentity): Flow<CardsBlockItem> {
        val params = CardsParams.ParamsForType(cardsType = CardsType.ContentRecommendations(identity = identity))
        // Wait briefly before subscribing when nothing is cached yet
        if (!recommendationsRepository.isCached(params)) {
            delay(1000)
        }
        // Each emission is mapped to a fresh block, so items and hasMoreItems follow whatever page
        // the repository emitted last.
        return recommendationsRepository.getFlow(params)
            .map { recommendations ->
                CardsBlockItem(
                    id = "Recommended",
                    name = resources.getString(R.string.recommendationsTitle),
                    items = CollectionWrappers.wrap(recommendations.items.map {
                        CardItem.fromInfo(
                            it,
                            CardLayoutSettings(
                                type = CardLayoutType.VERTICAL,
                                withoutSubtitles = false
                            )
                        )
                    }),
                    hasMoreItems = recommendations.hasMore,
                    listInfo = CardsListInfo(
                        cardsType = CardsType.ContentRecommendations(identity = identity),
                        cardsContext = CardsContext.Screen("recommendations_block"),
                        contentTypes = listOf(identity.type)
                    )
                )
            }
            .catch {
                Log.logError(it) { "failed loading recommended contentB block" }
                // catch only sees failures from the repository flow and the map above. Emitting
                // emptyBlock gives collectors a value instead of an exception, and nothing is
                // emitted after it.
                emit(CardsBlockItem.emptyBlock)
            }
    }
}
