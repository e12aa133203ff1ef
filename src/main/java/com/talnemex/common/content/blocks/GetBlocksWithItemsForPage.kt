/*
 * Turns a page's block descriptions into item flows. invoke passes the blocks, the flow of how
 * many blocks to load and the profile flow to blocksFlow. For each block type, loadBlock picks the
 * repository or use case whose flow feeds that block and wraps it in LoadBlockFlow. Card rows
 * choose favorites, continue watching or recommendations by the cards type, and every row of cards
 * shares one page size, collectionItemsLoadingLimit. Change checks for favorites and for continue
 * watching go through two separate GetDataStatus trackers held here, which helper flows reach
 * through this instance, while segmentsCache and loadStreamForBannerId hold mutable state for the
 * page.
 */
package com.talnemex.common.content.blocks

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.PaginationParams
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.CardsBlockItem
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.DataStatus
import com.talnemex.common.content.GetDataStatus
import com.talnemex.common.content.banners.GetBigBanners
import com.talnemex.common.content.banners.GetMiddleBanners
import com.talnemex.common.content.banners.items.BigBannersList
import com.talnemex.common.content.banners.v1.GetAllV1BannersForPage
import com.talnemex.common.content.cards.CardsParams
import com.talnemex.common.content.cards.CardsRepository
import com.talnemex.common.content.cards.CardsUpdater
import com.talnemex.common.content.continuewatching.ContinueWatchingRepository
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.content.pages.dtos.PageBlockItem
import com.talnemex.common.content.pages.dtos.PageBlockType
import com.talnemex.common.content.recommendations.RecommendationsRepository
import com.talnemex.common.content.sport.GetCompetitionEventsCalendarForCompetition
import com.talnemex.common.content.sport.GetMatches
import com.talnemex.common.content.sport.GetTournamentTable
import com.talnemex.common.content.sport.items.MatchesBlockItem
import com.talnemex.common.content.votes.VoteStateManager
import com.talnemex.common.content.watchprogress.WatchProgressChangedTimeState
import com.talnemex.difflist.Identifiable
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/**
 * Loads the items of a page's blocks: one flow per block, each started only once the block index
 * is below the requested loading count (see blocksFlow), re-emitting when the block's data changes.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class GetBlocksWithItemsForPage(
    val cardsUpdater: CardsUpdater,
    private val cardsRepository: CardsRepository,
    private val voteStateManager: VoteStateManager,
    private val getTournamentTable: GetTournamentTable,
    private val getAllV1BannersForPage: GetAllV1BannersForPage,
    private val getBigBanners: GetBigBanners,
    private val getMiddleBanners: GetMiddleBanners,
    private val getCompetitionEventsCalendarForCompetition: GetCompetitionEventsCalendarForCompetition,
    private val observeCurrentProgramLine: ObserveCurrentProgramLine,
    private val getMatches: GetMatches,
    val continueWatchingRepository: ContinueWatchingRepository,
    private val recommendationsRepository: RecommendationsRepository,
) {
    /** A loaded segment with the time its request started. */
    class CachedSegment(private val segment: Any, val loadTime: Long) {
        /**
         * Hands back the stored segment as Any, so a reader must know which type its block stored,
         * such as a MatchesBlockItem for a matches list.
         */
        fun getSegment(): Any = segment
    }

    /** Page size of the user-based and collection rows. */
    val collectionItemsLoadingLimit = 20

    /** Segments (tournament tables, matches) already loaded for this page, by block. */
    val segmentsCache = mutableMapOf<PageBlockType, CachedSegment>()

    /** The big banner whose preview stream should play; null when none. */
    val loadStreamForBannerId = MutableStateFlow<String?>(null)

    /**
     * Two separate trackers: a time fed to one never changes what the other reports, so favorites
     * checks and continue watching checks stay apart.
     */
    private val favoritesDataStatus = GetDataStatus()
    private val continueWatchingDataStatus = GetDataStatus()

    /**
     * FavoritesChangeCollector passes each completed favorites request time here and counts only a
     * CHANGED answer as a change.
     */
    fun getFavoritesChangedDataStatus(time: Long): DataStatus = favoritesDataStatus(time)

    /**
     * Same check for continue watching, answered by its own tracker.
     */
    fun getContinueWatchingChangedDataStatus(time: Long): DataStatus = continueWatchingDataStatus(time)

    /**
     * One entry per block, in page order: null while the block is not requested yet, otherwise
     * its loaded items (empty when the block has nothing to show). Reloads on a profile change.
     */
    operator fun invoke(
        blocks: List<PageBlockItem>,
        loadingBlocksCount: Flow<Int>
    ): Flow<List<List<Any>?>> =
        blocksFlow(UserInfo.profileFlow, blocks, loadingBlocksCount)

    /**
     * Collection, product and person rows request collectionItemsLoadingLimit (20) items and use
     * transformLatest, so a newer repository value cancels unfinished work on the older one.
     * Filters and the expandable collection make no request: filters become a one-item list and
     * the expandable block a single null. Tournament tables and matches go through flowOfSegment
     * with isReloadNeeded false, and a null table becomes an empty list. A failing calendar
     * request is caught and replaced by what EmptyCompetitionEventsFlow emits. All others ask
     * their use case or repository for the block's id.
     */
    internal fun loadBlock(block: PageBlockType): Flow<List<Any>> = LoadBlockFlow(
        when (block) {
            is PageBlockType.CardCollectionBlock -> BlocksMappedFlow(
                cardsRepository.getFlow(
                    CardsParams.ParamsForCollection(
                        collectionId = block.collection.id,
                        pagination = PaginationParams(limit = collectionItemsLoadingLimit)
                    ),
                    block.collection.updateIntervalSec
                ).transformLatest { emitCollectionItems(this, it, block) }
            )
            // The expandable collection is observed by the page itself once all blocks are loaded.
            is PageBlockType.ExpandableCardCollectionBlock -> flowOf(null)
            is PageBlockType.Cards -> BlocksMappedFlow(loadCards(block))
            is PageBlockType.TournamentTables ->
                flowOfSegment(block, isReloadNeeded = false) { getTournamentTable(block) ?: emptyList<Any>() }
            is PageBlockType.ProductBlock -> BlocksMappedFlow(
                RepositoryHolder.productsRepository
                    .getFlow(block.productId, listOf(block.contentType), collectionItemsLoadingLimit)
                    .transformLatest { GetBlocksWithItemsForPageLoadProductCardsFlatMapLatest(this@GetBlocksWithItemsForPage, block)(this, it) }
            )
            is PageBlockType.BigBanners -> BlocksMappedFlow(getBigBanners(block.id))
            is PageBlockType.VoteOffer -> BlocksMappedFlow(voteStateManager.observeState())
            is PageBlockType.CompetitionEventsCalendar -> BlocksMappedFlow(
                flow { emit(getCompetitionEventsCalendarForCompetition(block.competitionId)) }
                    .catch { EmptyCompetitionEventsFlow()(this) }
            )
            is PageBlockType.MatchesList -> BlocksMappedFlow(
                flowOfSegment(block, isReloadNeeded = false) {
                    // Asks for at most 20 matches. hasMoreItems is true whenever the chunk names a
                    // next page: 20 matches plus next params give true, and 7 matches with none
                    // give false.
                    val chunk = getMatches(block.competitionId, PaginationParams(limit = collectionItemsLoadingLimit))
                    MatchesBlockItem(
                        competitionId = block.competitionId,
                        items = chunk.items.toImmutableList(),
                        hasMoreItems = chunk.nextChunkParams != null
                    )
                }
            )
            is PageBlockType.MiddleBanners -> BlocksMappedFlow(getMiddleBanners(block.id))
            is PageBlockType.Filters -> flowOf(listOf(CollectionFiltersItem(id = block.id, filters = block.filters)))
            is PageBlockType.PersonBlock -> BlocksMappedFlow(
                RepositoryHolder.castMembersRepository
                    .getFlow(block.personId, block.personCardsType.contentTypes, collectionItemsLoadingLimit)
                    .transformLatest { GetBlocksWithItemsForPageLoadPersonCardsFlatMapLatest(this@GetBlocksWithItemsForPage, block)(this, it) }
            )
            is PageBlockType.Banners -> BlocksMappedFlow(getAllV1BannersForPage(block.pageId))
            is PageBlockType.CurrentProgramLine -> BlocksMappedFlow(observeCurrentProgramLine(block))
        }
    )

    /** Recommendations, favorites or continue watching, chosen by the block's cards type. */
    private fun loadCards(block: PageBlockType.Cards): Flow<Identifiable?> =
        when (block.listInfo.cardsType) {
            is CardsType.UserBased.Favourites ->
                GetBlocksWithItemsForPageLoadFavoritesMap(
                    ManagerHolder.favoritesManager.observeLastTimeRequestToServerCompleted(),
                    this
                ).transformLatest<Boolean, CardsBlockItem?> {
                    // transformLatest drops an unfinished favorites load as soon as the next
                    // Boolean arrives, so only the newest change signal turns into cards.
                    GetBlocksWithItemsForPageLoadFavoritesFlatMapLatest(block, this@GetBlocksWithItemsForPage)(this, it)
                }

            is CardsType.UserBased.ContinueWatching ->
                ContinueWatchingChangeFlow(WatchProgressChangedTimeState.observe(), this)
                    .transformLatest(ContinueWatchingFlow(this, block))

            else ->
                recommendationsRepository.getFlow(
                    block.listInfo.contentTypes,
                    block.listInfo.collectionContext,
                    null,
                    collectionItemsLoadingLimit
                ).flatMapLatest { recommendationItems(it, block) }
                    .catch { handleRecommendationsError(it) }
        }

    /**
     * The filter id is never passed to getBigBanners. Each new filter value only restarts the
     * request for block.id, and flatMapLatest cancels the one still running: filter values null,
     * then A, then B give three requests for the same id.
     */
    companion object {
        /** Big banners of the block, requested again each time the chosen filter changes. */
        fun bannersFlow(
            block: PageBlockType.BigBanners,
            getBigBanners: GetBigBanners,
            filterIdState: Flow<String?>
        ): Flow<BigBannersList?> = filterIdState.flatMapLatest { getBigBanners(block.id) }
    }
}
