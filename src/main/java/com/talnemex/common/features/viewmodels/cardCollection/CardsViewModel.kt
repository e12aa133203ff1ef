/*
 * Backs a card list screen. It builds an ObserveCardsState from the card type, contexts, content
 * types, filter and a shared DisplayedListState, and wraps its load state in a PageStateHandler.
 * It also exposes the delete use case and forwards near-end scroll signals to load more. The card
 * type picks how changed cards are removed: from favourites, from continue-watching progress, or
 * not at all.
 */
package com.talnemex.common.features.viewmodels.cardCollection

import androidx.lifecycle.ViewModel
import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.cardCollection.CardLayoutSettings
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.cards.DisplayedListState
import com.talnemex.common.content.continuewatching.ContinueWatchingRepository
import com.talnemex.common.content.watchprogress.WatchProgressChangedEvent
import com.talnemex.common.features.viewmodels.cardCollection.observeCards.ObserveCardsState
import com.talnemex.common.features.viewmodels.cardCollection.observeCards.ObserveWithCards
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.common.ui.pagestate.pageStateFor
import listeners.ScrollNearEndHandler
import toothpick.Scope
import toothpick.ktp.KTP

/**
 * When no scope is given, a sub-scope of the root Toothpick scope keyed by this class is opened;
 * it builds the observers and supplies ContinueWatchingRepository.
 */
class CardsViewModel(
    type: CardsType,
    private val cardsContext: CardsContext,
    contentTypes: List<ContentType>,
    filter: String? = null,
    private val scope: Scope = KTP.openRootScope().openSubScope(CardsViewModel::class.java)
) : ViewModel(), ScrollNearEndHandler {

    val displayedListState = DisplayedListState()

    private val layoutConfigs = RepositoryHolder.configRepository.layoutConfigs

    /**
     * The config is looked up for the cards context on each call, so the result is not cached
     * here.
     */
    fun getCardLayoutSettings(): CardLayoutSettings =
        layoutConfigs.getConfig(cardsContext)

    private val observeCardsState = ObserveCardsState(
        scope = scope,
        observeWithCards = ObserveWithCards(
            scope = scope,
            cardsType = type,
            contentTypes = contentTypes,
            cardsContext = cardsContext,
            filter = filter,
            displayedListState = displayedListState
        ),
        // Removal of selected cards depends on the kind of user-based list
        onItemsChanged = if (type is CardsType.UserBased.Favourites) {
            { cards ->
                ManagerHolder.favoritesManager.removeFromFavorites(
                    cards.mapNotNull {
                        // Cards lacking either a content type or a resource id map to null and are
                        // dropped, so removeFromFavorites only receives fully identified content.
                        val contentType = it.cardInfo.contentType
                        val resourceId = it.cardInfo.resourceId
                        if (contentType != null && resourceId != null) {
                            ContentIdentity(resourceId, contentType)
                        } else {
                            null
                        }
                    }
                )
            }
        } else if (type is CardsType.UserBased.ContinueWatching) {
            { cards ->
                scope.getInstance(ContinueWatchingRepository::class.java, null).removeWatchProgresses(cards.mapNotNull { it.cardInfo.resourceId })
                // Sent after removeWatchProgresses returns; cards without a resource id were left
                // out of that removal.
                WatchProgressChangedEvent.send()
            }
        } else null
    )

    /**
     * The same delete use case held by ObserveCardsState, exposed for the screen to trigger
     * removal.
     */
    val deletionItems = observeCardsState.deleteItemsUseCase

    /**
     * Page state is enabled only for user-based types; it is derived from the groups of each
     * loaded selection state.
     */
    val stateHandler = PageStateHandler(
        loadStateFlow = observeCardsState.observeState(),
        enabled = type is CardsType.UserBased,
        stateMapper = { it.selectionState.groups.pageStateFor(it) }
    )

    /**
     * Delegates directly, so pagination logic lives in ObserveCardsState.
     */
    override fun handleScrollNearToEnd() {
        observeCardsState.handleScrollNearToEnd()
    }
}
