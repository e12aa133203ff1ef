/*
 * Builds a paged, continuously updated list of card items for one card kind, reading chunks from a
 * repository chosen by that kind. observeCards combines the current profile with a kind-specific
 * update timestamp and turns each pair into a command that decides whether the paged observer is
 * created fresh, rebuilt with the same number of chunks, or kept. The chosen observer is stored so
 * that scroll-near-end calls reach it. Each list state it emits is refreshed through the cards
 * updater around the visible index range, then mapped to card items using the layout config for
 * the cards context.
 */
package com.talnemex.common.features.viewmodels.cardCollection.observeCards

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.CachedCardsRepository
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.DataStatus
import com.talnemex.common.content.GetDataStatus
import com.talnemex.common.content.ObserveItemsListStateWithInitialChunks
import com.talnemex.common.content.cardCollection.CardLayoutSettings
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.cards.CardsParams
import com.talnemex.common.content.cards.CardsUpdater
import com.talnemex.common.content.cards.DisplayedListState
import com.talnemex.common.content.continuewatching.ContinueWatchingRepository
import com.talnemex.common.content.recommendations.ContentRecommendationsRepository
import com.talnemex.common.content.recommendations.RecommendationsRepository
import com.talnemex.common.content.stream.cases.ObserveFocusedOrRandomPreviewStream
import com.talnemex.common.content.watchprogress.WatchProgressChangedTimeState
import com.talnemex.common.utils.FlowUtils
import com.talnemex.common.utils.debounceWithForceFirst
import com.talnemex.utils.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import app.paging.empty
import app.paging.ItemsListState
import listeners.ScrollNearEndHandler
import toothpick.Scope

/**
 * Helper class for get list of [CardItem]s by given [CardsType]
 * with updating users content if sign in,
 * and setting focused or random item to preview.
 */
class ObserveWithCards(
    scope: Scope,
    private val cardsType: CardsType,
    private val contentTypes: List<ContentType>,
    private val cardsContext: CardsContext,
    /**
     * Optional filter for initial data.
     */
    private val filter: String? = null,
    private val displayedListState: DisplayedListState,
) : ScrollNearEndHandler {
    /**
     * Current paged observer, or null before observeCards has produced its first command. Reuse
     * keeps it, Reload reads its loadedChunks, and handleScrollNearToEnd forwards to it.
     */
    private var itemsListState: ObserveItemsListStateWithInitialChunks<CardsParams, CardInfo>? =
        null

    /**
     * This when is exhaustive over the card kinds, so a new CardsType subtype must be given a
     * repository here.
     */
    private val repository: CachedCardsRepository = when (cardsType) {
        is CardsType.UserBased.ContinueWatching -> scope.getInstance(ContinueWatchingRepository::class.java, null)
        is CardsType.UserBased.Favourites -> RepositoryHolder.favoritesRepository
        is CardsType.UserBased.Recommendations -> scope.getInstance(RecommendationsRepository::class.java, null)
        is CardsType.ContentRecommendations -> scope.getInstance(ContentRecommendationsRepository::class.java, null)
        is CardsType.ProductCards -> RepositoryHolder.productsRepository
        is CardsType.PersonCards -> RepositoryHolder.castMembersRepository
    }

    /**
     * The preview-item observer is attached from displayedListState once, at construction, before
     * observeCards can use the updater.
     */
    private val cardsUpdater: CardsUpdater =
        scope.getInstance(CardsUpdater::class.java, null).apply {
            observePreviewItem = ObserveFocusedOrRandomPreviewStream(displayedListState)
        }

    private val layoutSettings: CardLayoutSettings =
        RepositoryHolder.configRepository.layoutConfigs.getConfig(cardsContext)

    /**
     * Each instance is fed only one of the two combined inputs, so the profile and the timestamp
     * get their own statuses.
     */
    private val profileDataStatus = GetDataStatus()
    private val offsetDataStatus = GetDataStatus()

    /**
     * Chunk params advance by whole pages from the current offset: offset 20, limit 20 and 2
     * chunks gives offset 60. initialChunks of 0 or less is raised to 1.
     */
    private fun createObserveItemsList(
        initialChunks: Int,
    ) = ObserveItemsListStateWithInitialChunks<CardsParams, CardInfo>(
        loadItemsInteractor = {
            try {
                repository.getCardsChunk(it)
            } catch (t: Throwable) {
                // Cancellation is rethrown so that flatMapLatest can stop an outdated load. Any
                // other failure is logged and becomes an empty chunk, so the list keeps working.
                if (t is CancellationException) throw t
                Log.e(this, t)
                empty()
            }
        },
        firstNextChunkParams = CardsParams.ParamsForType(
            cardsType = cardsType,
            recommendationContext = filter,
            types = contentTypes,
            profileId = if (cardsType is CardsType.UserBased) UserInfo.profileFlow.value?.id else ""
        ),
        firstChunksToLoad = initialChunks.coerceAtLeast(1),
        getParamsByOffsetIndex = { currentParams, chunks ->
            currentParams.copyWithOffset(currentParams.pagination.offset + chunks * currentParams.pagination.limit)
        }
    )

    /**
     * Favourites and continue-watching expose a change timestamp. Every other kind gets a fixed
     * 0L, so for them reloads come only from profile changes.
     */
    private fun observeLastUpdateTime(): Flow<Long> = when (cardsType) {
        is CardsType.UserBased.ContinueWatching -> {
            WatchProgressChangedTimeState.observe()
        }

        is CardsType.UserBased.Favourites -> {
            ManagerHolder.favoritesManager.observeLastTimeRequestToServerCompleted()
        }

        else -> FlowUtils.flowOf(0L)
    }

    fun observeCards(onReload: () -> Unit) = combine(
        UserInfo.profileFlow,
        observeLastUpdateTime()
    ) { profile, requestTime ->
        val profileStatus = profileDataStatus(profile)
        val timeStatus = offsetDataStatus(requestTime)
        // Order matters. The first timestamp status is INIT, so Init wins even if the profile
        // changed at the same time. After that, a profile change gives ReInit for user-based kinds
        // and Reload for the others. A changed timestamp alone gives Reload.
        when {
            timeStatus == DataStatus.INIT -> CardsCommand.Init
            profileStatus == DataStatus.CHANGED -> if (cardsType is CardsType.UserBased) CardsCommand.ReInit else CardsCommand.Reload
            timeStatus == DataStatus.CHANGED -> CardsCommand.Reload
            else -> CardsCommand.Reuse
        }
    }.flatMapLatest { command ->
        val observeItems = when (command) {
            CardsCommand.ReInit, CardsCommand.Init -> createObserveItemsList(1)
            CardsCommand.Reuse -> itemsListState ?: createObserveItemsList(1)
            // If 3 chunks were loaded, the new observer fetches 3 again so the scroll position
            // keeps its data. With no previous observer, 0 is raised to 1.
            CardsCommand.Reload -> createObserveItemsList(itemsListState?.loadedChunks ?: 0)
        }
        // It is stored before collection starts, so scroll-near-end requests already go to the new
        // observer.
        itemsListState = observeItems
        val observeItemsList = observeItems()
            .filter {
                // Loading states with no items are dropped. Loading states that already have items
                // still pass through.
                !it.isLoading || it.items.isNotEmpty()
            }.onStart {
                // Only on Init, and only when the observer holds nothing itself, the repository's
                // cached state for the first params is emitted so the screen shows something
                // before the network load finishes.
                if (!observeItems.hasCachedItems() && command == CardsCommand.Init) {
                    emit(repository.getCachedListStateOrEmpty(observeItems.firstNextChunkParams))
                }
            }
        // onReload runs when the new list flow is chosen, before its first value is collected.
        if (command == CardsCommand.Reload) {
            onReload()
        }
        observeItemsList
    }.flatMapLatest { listState ->
        displayedListState.visibleIndexRangeFlow
            .debounceWithForceFirst()
            .flatMapLatest {
                // A new visible range cancels the update still running for the previous range.
                cardsUpdater.updateListStateNearVisibleRange(listState, it, cardsContext)
            }.map {
                ItemsListState(it.items.map { item -> CardItem.fromInfo(item, layoutSettings) }, it.isLoading)
            }
    }.catch {
        // Any upstream error is logged and ends the flow with one empty list state.
        Log.e(this, it)
        emit(ItemsListState.empty())
    }

    override fun handleScrollNearToEnd() {
        // This does nothing until a command has created an observer.
        itemsListState?.handleScrollNearToEnd()
    }

    private enum class CardsCommand {
        Init, Reload, ReInit, Reuse
    }
}
