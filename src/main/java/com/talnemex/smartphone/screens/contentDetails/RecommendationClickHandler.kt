/*
 * Handles a click on a recommendations block by navigating the container view to a cards screen,
 * with the cards type set to recommendations for the content currently shown.
 */
package com.talnemex.smartphone.screens.contentDetails

import com.talnemex.common.content.CardsBlockItem
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.vod.VodContentState
import com.talnemex.smartphone.screens.cards.CardsScreenArgs
import ids.ViewIds

internal class RecommendationClickHandler(
    private val fragment: VodContentDetailsFragment,
) :
    kotlin.jvm.functions.Function1<CardsBlockItem, Unit> {
    override fun invoke(block: CardsBlockItem) {
        (fragment.viewModel.stateHandler.currentState as VodContentState?)?.identity?.let { id ->
            fragment.router.navController.navigate(
                ViewIds.CONTAINER,
                CardsScreenArgs(
                    name = block.name,
                    cardsType = CardsType.ContentRecommendations(id),
                    cardsContext = block.cardsContext,
                    contentTypes = block.listInfo.contentTypes.toTypedArray(),
                    false,
                ).toBundle(),
            )
        }
    }
}
