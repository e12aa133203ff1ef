/*
 * Builds the TV guide page state from three inputs: filter option groups, a filtered channel list
 * and a clock. Filter option groups come from cached per-group flows, and the first set to arrive
 * seeds the shared `filters` state. The selected filters then choose which channels to show, and
 * each channel gets a favorite flag. That channel list and a minute ticker feed
 * ObserveTvGuideState, whose state PageStateHandler wraps. The public methods push time, scroll
 * target and visible range into that guide state. previewFilterResultCount reuses the same channel
 * filtering to count matches for filters that have not been applied yet.
 */
package com.talnemex.smartphone.screens.epg

import androidx.lifecycle.ViewModel
import com.talnemex.common.cache.DbCache
import com.talnemex.common.configs.ConfigRepository
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.channels.ChannelsRepository
import com.talnemex.common.content.channels.ShortChannelItem
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.content.events.items.RawEventItem
import com.talnemex.common.content.filters.items.CollectionFilter
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.content.filters.items.EpgFiltersGroups
import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.common.utils.LoadableValue
import com.talnemex.tv.guide.core.ObserveTvGuideState
import app.tvguide.TvGuideState
import filters.FiltersHandler
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import listeners.ScrollNearEndHandler
import toothpick.Scope
import java.util.Date
import java.util.concurrent.TimeUnit

class EpgPageViewModel(
    private val pageId: String,
    scope: Scope
) : ViewModel(), FiltersHandler, ScrollNearEndHandler {
    /**
     * Starts as null, and channelsFlow gives no channels until this holds a value, because it
     * reads it through filterNotNull.
     */
    override val filters = kotlinx.coroutines.flow.MutableStateFlow<CollectionFiltersItem?>(null)
    override var intermediateFilters: CollectionFiltersItem? = null

    val configRepository: ConfigRepository = RepositoryHolder.configRepository
    private val tickerEnabled = kotlinx.coroutines.flow.MutableStateFlow(true)

    /**
     * combine emits only after all three flows have emitted at least once. The options value is
     * needed only for its seeding side effect and is ignored in the result.
     */
    private val channelsFlow = combine(
        filtersFlow().onEach {
            // Only the first options set is copied in, so later cache refreshes do not replace
            // filters that are already set.
            if (filters.value == null) {
                filters.value = it
            }
        },
        filters.filterNotNull().flatMapLatest { filterChannels(it.filters) },
        ManagerHolder.favoritesManager.observeFavoriteIdentities()
    ) { _, channels, favorites: Set<ContentIdentity> ->
        channels.map { channel ->
            channel.withFavorite(favorites.contains(channel.identity))
        }
    }

    private val tvGuideState = ObserveTvGuideState(
        channelsList = channelsFlow,
        eventsRequester = RepositoryHolder.eventsRepository,
        convertRawEvents = { channel: ShortChannelItem, events: List<RawEventItem> ->
            val now = Date(ManagerHolder.ntp.currentTimeMillis())
            events.map { ProgramEventItem.fromRaw(it, channel, now) }
        },
        // Emits the current time every minute while the ticker is enabled
        tickerFlow = tickerEnabled.flatMapLatest {
            // With an initial delay of 0 the ticker fires at once and then every 60,000 ms.
            // flatMapLatest cancels the previous ticker on each change, and emptyFlow stops
            // emissions until the flag is true again.
            if (it)
                ticker(TimeUnit.MINUTES.toMillis(1), 0).consumeAsFlow()
            else
                emptyFlow()
        }.mapLatest { Date(ManagerHolder.ntp.currentTimeMillis()) },
        debugChannelInfo = ::debugStateInfo,
        dayDurationInHours = configRepository.baseConfig.epgPageDaysBackward,
        dayStartHour = configRepository.baseConfig.epgPageDaysForward
    )

    private val stateHandler = PageStateHandler(tvGuideState())

    /**
     * Returns the same instance when the flag already matches, so only channels whose favorite
     * state changed are copied.
     */
    private fun ShortChannelItem.withFavorite(isFavorite: Boolean): ShortChannelItem =
        this.takeIf { it.favorite == isFavorite } ?: copy(
            favorite = isFavorite
        )

    private fun debugStateInfo(
        state: TvGuideState<ShortChannelItem, ProgramEventItem>,
        old: String,
        new: String
    ): String? = null

    /**
     * If nothing is selected in any group, all channels pass. Otherwise a channel passes when it
     * matches any selected value in any group. For example, with languages {en} and genres {news},
     * both an English sports channel and a French news channel pass.
     */
    private fun filterChannels(filters: List<CollectionFilter>): Flow<List<ShortChannelItem>> {
        val selectedLanguages = filters.getSelectedValues(EpgFiltersGroups.LANGUAGES.groupId)
        val selectedGenres = filters.getSelectedValues(EpgFiltersGroups.GENRES.groupId)
        val selectedCountries = filters.getSelectedValues(EpgFiltersGroups.COUNTRIES.groupId)
        return RepositoryHolder.allChannelsRepository().map { channels ->
            if (selectedLanguages.isEmpty() && selectedGenres.isEmpty() && selectedCountries.isEmpty()) channels
            else channels.filter {
                selectedLanguages.contains(it.language)
                        || it.genres.any { selectedGenres.contains(it) }
                        || it.countries.any { selectedCountries.contains(it) }
            }
        }
    }

    private fun filtersFlow(): Flow<CollectionFiltersItem> {
        // Builds one cached flow per group id, with updatePeriodMs set to one day.
        val groupIds = EpgFiltersGroups.values().map { it.groupId }
        val optionsFlows = groupIds
            .map { groupId ->
                DbCache.getFlow(
                    clazz = ChannelsRepository.FilterOptionList::class.java,
                    id = groupId,
                    updatePeriodMs = TimeUnit.DAYS.toMillis(1),
                    validPeriodMs = -1
                ) { context, pageSize, lastId ->
                    ChannelsRepository.getFilterOptions(
                        showingOnly = context,
                        order = "channels",
                        expireOn = pageSize,
                        eTag = lastId
                    )
                }
            }
        // combine keeps the order of optionsFlows, so zip pairs each result with its own group id.
        // Groups whose option list is empty are dropped, so they never appear in the filters.
        return combine(optionsFlows) {
            groupIds.zip(it)
                .filter { it.second.list.isNotEmpty() }
                .map { (groupId, options) ->
                    CollectionFilter.OptionsGroup(
                        id = groupId,
                        name = "",
                        multiSelection = true,
                        apiFilterParam = "filter[${groupId}_in]",
                        options = options.list
                    )
                }.let { CollectionFiltersItem(filters = it) }
        }
    }

    /**
     * Sets the ticker flag first, so with enabled false the ticker is stopped before the manual
     * time is applied.
     */
    fun updateTime(time: Date, enabled: Boolean) {
        tickerEnabled.value = enabled
        tvGuideState.setTime(time)
    }

    fun scrollToEvent(event: ProgramEventItem) {
        tvGuideState.setEventStartTime(event.startAt)
    }

    fun showRange(from: Int, to: Int) {
        tvGuideState.setVisibleRange(from, to)
    }

    fun setAutoScroll(enabled: Boolean) {
        tvGuideState.setLoading(enabled)
    }


    fun getStateHandler(): PageStateHandler<TvGuideState<ShortChannelItem, ProgramEventItem>> {
        return stateHandler
    }

    fun onScreenShown() {

    }

    companion object {
    }

    /**
     * Uses the same filterChannels path as the page itself, so the count matches what applying the
     * filter would show. flatMapLatest drops a count still pending for a filter that has been
     * replaced. Only loaded values are emitted.
     */
    override fun previewFilterResultCount(filter: Flow<CollectionFiltersItem>): Flow<LoadableValue<Int?>> =
        filter.flatMapLatest { filters ->
            filterChannels(filters.filters).map {
                LoadableValue.loaded(it.size)
            }
        }

    override fun handleScrollNearToEnd() {
    }
}
