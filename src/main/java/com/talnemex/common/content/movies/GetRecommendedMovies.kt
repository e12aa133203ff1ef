/*
 * Exposes a paged list of recommended cards for a movie, keeping one ObserveItemsListStateLoading
 * per movie id. invoke builds a new loader only when none exists or the id changes, so repeated
 * calls for the same id reuse its state. handleScrollNearToEnd forwards to whichever loader was
 * built last and does nothing before the first invoke. Loaded chunks are mapped to cards with the
 * layout configured for the recommendations_block screen context.
 */
package com.talnemex.common.content.movies

import com.talnemex.common.configs.globalConfig
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.cards.CardsParams
import com.talnemex.common.content.recommendations.ContentRecommendationsRepository
import com.talnemex.incremental.list.interactors.ObserveItemsListStateLoading
import app.paging.ItemsListState
import kotlinx.coroutines.flow.Flow
import toothpick.InjectConstructor

@InjectConstructor
class GetRecommendedMovies(
    private val recommendationsRepository: ContentRecommendationsRepository
) {
    private var observeItemsListStateLoading: ObserveItemsListStateLoading<CardsParams, CardItem>? = null
    private var previousId: String? = null

    operator fun invoke(id: String): Flow<ItemsListState<CardItem>> {
        // Switching ids drops the old loader, so pages loaded for the previous movie are not
        // reused.
        if (observeItemsListStateLoading == null || previousId != id) {
            observeItemsListStateLoading = ObserveItemsListStateLoading(
                loadItemsInteractor = {
                    recommendationsRepository.getCardsChunk(it)
                        .map {
                            CardItem.fromInfo(it, globalConfig.layoutConfigs.getConfig(CardsContext.Screen("recommendations_block")))
                        }
                },
                firstNextChunkParams = CardsParams.ParamsForType(
                    cardsType = CardsType.ContentRecommendations(
                        identity = ContentIdentity.movie(id)
                    )
                )
            )
            previousId = id
        }
        return observeItemsListStateLoading!!.invoke()
    }

    fun handleScrollNearToEnd() = observeItemsListStateLoading?.handleScrollNearToEnd()
}
