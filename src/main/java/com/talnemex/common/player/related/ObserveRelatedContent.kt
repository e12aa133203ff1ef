/*
 * Builds the related content list shown beside the player, based on the content being played and
 * the context it was opened from. updateIdentity stores an identity and context pair in a state
 * flow. relatedContentFlow switches on each new pair to a source chosen by context and content
 * type: a collection, channels, program events, recommended movies or the next episode. The
 * displayed list's visible range feeds the channel card updates and the collection state.
 * Scroll-near-end events go to the cached collection state or to the movie recommendations.
 */
package com.talnemex.common.player.related

import android.content.res.Resources
import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.cards.CardsUpdater
import com.talnemex.common.content.cards.DisplayedListState
import com.talnemex.common.content.channels.ChannelDetailsItem
import com.talnemex.common.content.channels.ChannelsRepository
import com.talnemex.common.content.events.items.EventDetailsItem
import com.talnemex.common.content.events.usecases.GetEventsByDays
import com.talnemex.common.content.movies.GetRecommendedMovies
import com.talnemex.common.content.watchprogress.WatchProgressRepository
import com.talnemex.common.player.RelatedContentContext
import com.talnemex.common.player.usecases.ObserveCollectionDetailsState
import com.talnemex.common.utils.BlockFlow
import com.talnemex.common.content.stream.ObservePreviewItemInterface
import com.talnemex.common.content.stream.cases.ObserveFocusedOrRandomPreviewStream
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.MutableStateFlow as MutableFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import listeners.ScrollNearEndHandler
import toothpick.Scope
import java.util.Date

class ObserveRelatedContent(private val scope: Scope) : ScrollNearEndHandler {
    /**
     * Null means there is nothing to relate to, and relatedContentFlow then emits None;
     * updateIdentity stores a pair only when both parts are present.
     */
    private val relatedContentState = MutableFlow<Pair<ContentIdentity, RelatedContentContext>?>(null)
    /**
     * Shared with the preview stream and the visible range flow, so both follow the same displayed
     * list.
     */
    private val displayedListState = DisplayedListState()
    private val isLoading: MutableStateFlow<Boolean> = MutableFlow(false)

    /**
     * True while the related content list is shown expanded.
     */
    val expandedFlow: MutableStateFlow<Boolean> = MutableFlow(false)

    /**
     * The use cases and repositories are resolved from the scope on first use;
     * getRecommendedMovies also receives the movie paging in handleScrollNearToEnd.
     */
    private val getRecommendedMovies by lazy {
        scope.getInstance(GetRecommendedMovies::class.java, null)
    }
    internal val watchProgressRepository by lazy {
        scope.getInstance(WatchProgressRepository::class.java, null)
    }
    private val channelsRepository by lazy {
        scope.getInstance(ChannelsRepository::class.java, null)
    }
    private val getEventsByDays by lazy {
        scope.getInstance(GetEventsByDays::class.java, null)
    }
    internal val resources: Resources = TvApplication.instance.resources
    /**
     * Follows the displayed list's visible index range; flatMapLatest with flowOf re-emits each
     * new range as it arrives.
     */
    private val visibleItemsFlow = displayedListState.visibleIndexRangeFlow
        .flatMapLatest { visibleRange ->
            flowOf(visibleRange)
        }

    // Supplies the cards updater and the collection state with preview data for a card.
    private val observePreviewItem: ObservePreviewItemInterface =
        ObserveFocusedOrRandomPreviewStream(displayedListState)
    /**
     * The preview stream is assigned at construction, so channel updates and the collection state
     * draw previews from the same displayed list.
     */
    internal val cardsUpdater = scope.getInstance(CardsUpdater::class.java, null).apply {
        this.observePreviewItem = this@ObserveRelatedContent.observePreviewItem
    }

    /**
     * Only collectionState replaces this cache; handleScrollNearToEnd reads it for paging.
     */
    internal var collectionDetailsState: ObserveCollectionDetailsState? = null
        private set

    private fun currentIdentity(): ContentIdentity? = relatedContentState.value?.first

    fun currentContext(): RelatedContentContext? = relatedContentState.value?.second

    // Reuses the cached state while it belongs to the same collection.
    private fun collectionState(collectionId: String): ObserveCollectionDetailsState {
        // If the cache holds collection "a", a request for "a" returns it unchanged, while a
        // request for "b" builds a new state and replaces the cache; a cached state with a null
        // collectionId is also replaced.
        return collectionDetailsState
            ?.takeIf { it.collectionId?.value == collectionId }
            ?: ObserveCollectionDetailsState(
                scope,
                CardsContext.CollectionId(collectionId),
                visibleItemsFlow,
                observePreviewItem,
            ).also {
                collectionDetailsState = it
            }
    }

    /**
     * Audio shows always get no related content.
     */
    private fun relatedAudioShowFlow(identity: ContentIdentity): Flow<RelatedContentState> = asFlow {
        RelatedContentState.None
    }

    fun displayedListState(): DisplayedListState = displayedListState

    /**
     * Each new pair cancels the previous source through flatMapLatest; isLiveStream is always
     * false here; an error emits None and ends the flow, and equal consecutive states are dropped.
     */
    fun relatedContentFlow(): Flow<RelatedContentState> = relatedContentState
        .flatMapLatest { identityAndContext ->
            if (identityAndContext == null) {
                flowOf(RelatedContentState.None)
            } else {
                getRelatedContentFlow(
                    identityAndContext.first,
                    identityAndContext.second,
                    isLiveStream = false
                )
            }
        }
        .catch {
            emit(RelatedContentState.None)
        }
        .distinctUntilChanged()

    fun isLoadingState(): MutableStateFlow<Boolean> = isLoading

    /**
     * Checks cases in order: Downloaded always gives None; a Collection context is used only for
     * types other than episodes, series and channels; anything else uses the type-based source.
     * For example, a movie opened from a collection lists the collection's other items, while an
     * episode opened from a collection gets its next episode.
     */
    internal fun getRelatedContentFlow(
        identity: ContentIdentity,
        context: RelatedContentContext,
        isLiveStream: Boolean
    ): Flow<RelatedContentState> {
        // A content list without items is treated as no related content.
        val relatedFlow = relatedFlowFor(identity, isLiveStream)
            .map { state ->
                if (state is RelatedContentState.Content && state.items.isEmpty()) {
                    RelatedContentState.None
                } else {
                    state
                }
            }
        return when {
            context is RelatedContentContext.Downloaded -> asFlow {
                RelatedContentState.None
            }
            context is RelatedContentContext.Collection &&
                    identity.type != ContentType.EPISODES &&
                    identity.type != ContentType.SERIES &&
                    identity.type != ContentType.CHANNELS -> {
                collectionState(context.id).invoke()
                    .mapLatest { collection ->
                        val items = collection.listState.items.filterNot { item -> item.toInitialContent(false)?.identity == identity }
                        // Null is filtered out below, so an empty collection emits nothing instead
                        // of None and the last shown state stays.
                        if (items.isEmpty()) {
                            null
                        } else {
                            RelatedContentState.Content(
                                items = items,
                                title = collection.collection.name,
                            )
                        }
                    }
                    .filterNotNull<RelatedContentState>()
                    // Falls back to the regular related content when the collection fails.
                    .catch {
                        emitAll(relatedFlow)
                    }
            }
            else -> relatedFlow
        }.catch {
            emit(RelatedContentState.None)
        }
    }

    /**
     * The related list's visible range, near which the channel cards get their programs on air.
     */
    internal fun channelsSource(): Flow<IntRange> = visibleItemsFlow

    /**
     * The cards as they are until the range is known, then updated near it.
     */
    internal fun relatedChannels(range: BlockFlow<IntRange>, cards: List<CardInfo>): Flow<List<CardInfo>> =
        if (range is BlockFlow.Content) cardsUpdater.updateChannelsNearVisibleRange(cards, range.value, resources) else flowOf(cards)

    /**
     * For a live stream, the channel cards get updates for the visible range; otherwise the cards
     * are mapped as they are. Both paths add the same title.
     */
    private fun relatedChannelsFlow(isLiveStream: Boolean): Flow<RelatedContentState.Content> {
        val channelsFlow = if (isLiveStream) {
            // Each new channel list or visible range cancels the previous update, so only the
            // newest cards and range are worked on.
            ObserveAllChannels(ignoreAccess = false)
                .map { cards -> visibleItemsFlow.flatMapLatest { range -> cardsUpdater.updateChannelsNearVisibleRange(cards, range, resources) } }
                .flatMapLatest { cardsWithUpdates -> cardsWithUpdates }
                .map { cards -> cards.map { card -> CardItem.Horizontal.fromCardInfo(card) } }
        } else {
            ObserveAllChannels(ignoreAccess = false)
                .map { cards -> cards.map { card -> CardItem.Horizontal.fromCardInfo(card) } }
        }
        return channelsFlow
            .map { items ->
                RelatedContentState.Content(
                    items = items,
                    title = resources.getString(StringResources.channels_you_might_like),
                )
            }
    }

    /**
     * Loads the event once, then follows its channel; each channel emission cancels and redoes the
     * per-day event lookup through mapLatest.
     */
    private fun relatedEventsFlow(eventId: String): Flow<RelatedContentState> =
        asFlow { RepositoryHolder.eventsRepository.getEvent(eventId) }
            .flatMapConcat { event: EventDetailsItem ->
                channelsRepository.getFlow(event.info.channelId)
            }
            .mapLatest { channel: ChannelDetailsItem ->
                val eventsByDays = getEventsByDays(channel)
                // The network time gives the "now" that copyWithValidType uses to set each event's
                // type.
                val now = Date(ManagerHolder.ntp.currentTimeMillis())
                // Removes events that are equal and appear under more than one day, so each is
                // listed once.
                val items = eventsByDays
                    .flatMap { day -> day.events ?: emptyList() }
                    .distinct()
                    .map { event ->
                        event.copyWithValidType(now).info.toCardItem(channel.playableInfo)
                    }
                RelatedContentState.Content(
                    items = items,
                    title = resources.getString(StringResources.program_events_footer_title),
                )
            }

    /**
     * Each page of recommendations becomes a Content state, which an empty list later turns into
     * None.
     */
    private fun relatedMoviesFlow(id: String): Flow<RelatedContentState.Content> = getRecommendedMovies
        .invoke(id)
        .map { movies ->
            RelatedContentState.Content(
                items = movies.items,
                title = resources.getString(StringResources.related_movies),
            )
        }

    /**
     * Only an episode outside a live stream gets a "watch next" list, with one item per emission
     * of the next episode to watch. Series and live episodes emit null, which becomes None.
     */
    private fun relatedSeriesFlow(
        identity: ContentIdentity,
        isLiveStream: Boolean
    ): Flow<RelatedContentState> = flow<RelatedContentState.Content?> {
        if (identity.type == ContentType.EPISODES && !isLiveStream) {
            watchProgressRepository.getNextToWatch(identity.id).collect { next ->
                emit(
                    RelatedContentState.Content(
                        items = listOf(next),
                        title = resources.getString(StringResources.watch_next),
                    )
                )
            }
        } else {
            emit(null)
        }
    }.mapLatest { state ->
        state ?: RelatedContentState.None
    }

    /**
     * For example, a non-null identity with a null context stores null, so the related list
     * becomes None.
     */
    fun updateIdentity(identity: ContentIdentity?, context: RelatedContentContext?) {
        relatedContentState.value = identity?.let { id ->
            context?.let { id to it }
        }
    }

    /**
     * A null identity or an unlisted type falls to the else branch and gives None.
     */
    private fun relatedFlowFor(
        identity: ContentIdentity?,
        isLiveStream: Boolean
    ): Flow<RelatedContentState> = when (identity?.type) {
        ContentType.CHANNELS -> relatedChannelsFlow(isLiveStream)
        ContentType.MOVIES -> relatedMoviesFlow(identity.id)
        ContentType.PROGRAM_EVENTS -> relatedEventsFlow(identity.id)
        ContentType.EPISODES,
        ContentType.SERIES -> relatedSeriesFlow(identity, isLiveStream)
        ContentType.AUDIOSHOW_PARTS,
        ContentType.AUDIOSHOWS -> relatedAudioShowFlow(identity)
        else -> flowOf(RelatedContentState.None)
    }

    /**
     * Paging goes to the collection when one is in use; otherwise only movies page, through their
     * recommendations.
     */
    override fun handleScrollNearToEnd() {
        val context = currentContext()
        // Scroll paging goes to the cached collection state only while the current context is that
        // same collection.
        val state = collectionDetailsState?.takeIf {
            // A cached state from an earlier collection is ignored when the current context is
            // another collection or no collection at all.
            context is RelatedContentContext.Collection && it.collectionId?.value == context.id
        }
        if (state != null) {
            state.handleScrollNearToEnd()
        } else {
            // Every type other than movies has no paging here, so the event is ignored.
            when (currentIdentity()?.type) {
                ContentType.MOVIES -> getRecommendedMovies.handleScrollNearToEnd()
                else -> Unit
            }
        }
    }
}
