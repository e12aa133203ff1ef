/*
 * Shows a program guide page for one page id: a timeline spanning a configured number of days back
 * and forward, a list of channels with their events, and a filter badge. initView works out the
 * day range and header widths, then builds a TvGuideHolder that passes scrolling, clicks and time
 * changes to the view model. observeData later renders each content state through that holder and
 * updates the filter count, either in the parent toolbar or on the fragment's own button. The
 * filter button opens a dialog of named option groups, and the view model serves as that dialog's
 * filter host.
 */
package com.talnemex.smartphone.screens.epg

import res.DimenRes
import res.DrawableRes
import res.LayoutIds
import res.StringRes
import res.ViewIds
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.fragment.navArgs
import app.ui.binding.TvGuideBinding
import app.ui.binding.TwoTextBinding
import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.base.LoadingItem
import com.talnemex.common.content.channels.ShortChannelItem
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.content.filters.items.CollectionFilter
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.helpers.time.DateFormatter
import com.talnemex.difflist.DiffAdapter
import com.talnemex.smartphone.features.filters.dialog.FiltersDialogFragment
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.channelDetails.ChannelDetailsFragmentArgs
import com.talnemex.smartphone.screens.navigation.ToolbarFiltersHost
import com.talnemex.smartphone.screens.programDetails.EventDetailsFragmentArgs
import com.talnemex.smartphone.util.view.commitFragmentIfAbsent
import com.talnemex.smartphone.util.view.updateGroupFilterView
import com.talnemex.tv.guide.core.EventTimes
import com.talnemex.tv.guide.smartphone.TvGuideHolder
import app.tvguide.TvGuideChannel
import ui.list.EventViewHolder
import kotlinx.coroutines.launch
import filters.FilterHost
import app.recyclerview.addEndReachedListener
import app.recyclerview.addScrollListener
import toothpick.ktp.KTP
import java.util.Date

/**
 * The factory lambda receives the arguments bundle and builds the view model from it instead of
 * using a no-argument constructor.
 */
class EpgPageFragment : MvvmDiFragment<TvGuideBinding, EpgPageViewModel>(
    TvGuideBinding::inflate,
    EpgPageViewModel::class,
    {
        val pageId = EpgPageFragmentArgs.fromBundle(it).pageId
        /**
         * Each view model gets its own sub-scope, opened under the root scope and keyed by the
         * view model class.
         */
        val pageScope = KTP.openRootScope().openSubScope(EpgPageViewModel::class.java)
        EpgPageViewModel(pageId, pageScope)
    }
), FiltersDialogFragment.FilterDialogParent {
    // Assigned only in initView, while observeData renders through it, so initView has to run
    // before the content flow emits.
    private lateinit var holder: TvGuideHolder<ShortChannelItem, ProgramEventItem>

    val navArgs by navArgs<EpgPageFragmentArgs>()

    // Created once, when the fragment is constructed, and shared by the floating button and the
    // parent toolbar, so both open the same dialog.
    private val filtersClickListener = createFiltersClickListener()

    override val displayState = mutableStateOf(true)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val baseConfig = data.configRepository.baseConfig
        val epgPageDaysBackward =
            baseConfig.epgPageDaysBackward
        val epgPageDaysForward =
            baseConfig.epgPageDaysForward
        val now = ManagerHolder.ntp.currentTimeMillis()
        // One day-start timestamp per offset, oldest first; with 2 days back and 3 forward, the
        // offsets -2..3 give six entries.
        val daysWithSundays =
            (-epgPageDaysBackward..epgPageDaysForward).map {
                EventTimes.dayStartMillis(it, now)
            }
        // The first start sets the lower bound of the timeline, and maxDate sets the upper bound.
        val minDate = daysWithSundays.first()
        // End of the last day (one day in milliseconds)
        val maxDate = daysWithSundays.last() + 86_400_000L

        // Gives both the width of each day header and the scale the holder uses to map time to
        // pixels, so the headers and the timeline stay aligned.
        val pixelsPerDay = resources.getDimensionPixelSize(DimenRes.TIMELINE_HEIGHT) +
                resources.getDimensionPixelSize(DimenRes.TOP_OFFSET)
        // One header view, a day wide, is added per day, in the same order as the day starts, so
        // headers line up with the timeline range.
        daysWithSundays.forEach {
            TwoTextBinding.inflate(layoutInflater, binding.container, true).apply {
                root.layoutParams.width = pixelsPerDay
                val date = Date(it)
                firstLine.text = DateFormatter.formatDayMonth(date)
                secondLine.text = DateFormatter.formatWeekday(date)
            }
        }

        val recyclerView = binding.recyclerView

        // The listener reports the first visible position and a count, which become a start and an
        // end position; first 10 with count 5 calls showRange(10, 15).
        recyclerView.addScrollListener { first, count ->
            data.showRange(first, count + first)
        }

        // Lets the view model load more channels as the list nears its end.
        recyclerView.addEndReachedListener {
            data.handleScrollNearToEnd()
        }

        holder = TvGuideHolder(
            list = recyclerView,
            timelineScroll = binding.timelineView,
            currentTimeLabel = binding.text1,
            liveButton = binding.text4,
            adapter = DiffAdapter.create {
                // Loading placeholders share the list with channel rows and are drawn by
                // EventViewHolder.
                addHolder<LoadingItem>(layout = LayoutIds.LOADING_ITEM) {
                    EventViewHolder(it)
                }

                addHolder<TvGuideChannel<ShortChannelItem, ProgramEventItem>>(layout = LayoutIds.TV_GUIDE_CHANNEL) {
                    TvGuideChannelViewHolder(
                        itemView = it,
                        onChannelClick = {
                            router.navController.navigate(
                                ViewIds.CHANNEL_DETAILS,
                                ChannelDetailsFragmentArgs(it.id).toBundle()
                            )
                        },
                        onEventClick = { event ->
                            router.navController.navigate(
                                ViewIds.EVENT_DETAILS,
                                EventDetailsFragmentArgs(id = event.id, channelId = event.channelId).toBundle()
                            )
                            if (event.type != EventType.CURRENT) {
                                // Runs after navigation only for events that are not currently
                                // airing, so opening a live event skips this call.
                                data.onScreenShown()
                            }
                        },
                        onEventSelected = { event ->
                            data.scrollToEvent(event)
                        }
                    )
                }
            },
            getCurrentTimeMs = {
                ManagerHolder.ntp.currentTimeMillis()
            },
            excludedChannel = LoadingItem,
            pixelsPerDay = pixelsPerDay,
            onChannelsScrollIdleStateChanged = {
                data.setAutoScroll(it)
            },
            onTimelineScrollIdleStateChanged = {
            },
            onTimelineScrollTo = { newTime, scrollManually ->
                data.updateTime(newTime, scrollManually)
            },
            minTime = minDate,
            maxTime = maxDate
        )
        // In the navigation-page layout the toolbar shows this same listener through
        // updateToolbarFilters.
        binding.fab.setOnClickListener(filtersClickListener)
    }

    // The floating button stays visible only when updateGroupFilterView returns true. The badge is
    // hidden when no options are selected.
    private fun updateFilterCounter(filterCount: Int) {
        binding.fab.isVisible =
            binding.header.updateGroupFilterView(
                requireContext(),
                navArgs.isNavigationPage,
                data.filters.value
            )
        // Clearing the outline provider removes the badge's shadow outline.
        binding.text3.outlineProvider = null
        binding.text3.isVisible = filterCount > 0
        binding.text3.text = filterCount.toString()
    }

    // Does nothing when the parent fragment is not a ToolbarFiltersHost. A zero count passes null,
    // which clears the badge text.
    private fun updateToolbarFilters(filterCount: Int, hasFilters:Boolean) {
        (parentFragment as? ToolbarFiltersHost)?.apply {
            setBadgeText(if (filterCount > 0) filterCount.toString() else null)
            setIcon(DrawableRes.FILTERS)
            setClickListener(filtersClickListener)
            setFilterVisible(hasFilters)
        }
    }

    // On a navigation page the parent supplies the toolbar, so this fragment shows no toolbar of
    // its own and applies no insets.
    override val isToolbarEnabled: Boolean get() = !navArgs.isNavigationPage

    override val shouldApplyInsets: Boolean get() = !navArgs.isNavigationPage

    override fun observeData() {
        super.observeData()
        binding.pageState.bindToLifecycle(viewLifecycleOwner, data.getStateHandler())

        // Collection runs only while the lifecycle is at least RESUMED, then pauses and resumes
        // with it.
        viewScope.launch {
            data.getStateHandler().contentFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect { state ->
                    holder.render(state)

                    // Counts selected options across every OptionsGroup, and other filter kinds
                    // count as zero. Two languages and one genre selected give 3. A null filters
                    // value also gives 0.
                    val collectionFilters = data.filters.value
                    val countOfFilters = collectionFilters
                        ?.filters
                        ?.sumOf { group ->
                            (group as? CollectionFilter.OptionsGroup)?.selectedOptions?.size ?: 0
                        } ?: 0
                    // Navigation pages show the count in the parent toolbar, and other pages show
                    // it on the fragment's own button.
                    if (navArgs.isNavigationPage) {
                        updateToolbarFilters(countOfFilters, data.filters.value?.hasGroupFilters() == true)
                    } else {
                        updateFilterCounter(countOfFilters)
                    }
                }
        }
    }

    private fun onFiltersButtonClick(view: View) {
        // Nothing opens unless the current filters report group filters.
        data.filters.value?.takeIf { it.hasGroupFilters() }?.let {
            val (groupFilters, otherFilters) = it.filters.partition { filter ->
                filter is CollectionFilter.OptionsGroup
            }
            // ifEmpty turns an empty list into null, so the dialog is skipped when there is no
            // OptionsGroup at all.
            val groupFiltersWithName = groupFilters
                .ifEmpty { null }
                ?.map {
                    it as CollectionFilter.OptionsGroup
                    // Only the ids languages, countries and genres get a localized name. Any other
                    // group gets an empty name, and the next filter removes it.
                    when (it.id) {
                        "languages" -> it.copy(name = getString(StringRes.LANGUAGES))
                        "countries" -> it.copy(name = getString(StringRes.COUNTRIES))
                        "genres" -> it.copy(name = getString(StringRes.GENRES))
                        else -> it.copy(name = "")
                    }
                }
                ?.filter { it.name.isNotEmpty() }
            groupFiltersWithName?.let {
                // The dialog is committed under the tag "filters_tag" through
                // commitFragmentIfAbsent.
                commitFragmentIfAbsent(
                    FiltersDialogFragment.newInstance(
                        CollectionFiltersItem(
                            filters = groupFiltersWithName
                        )
                    ),
                    "filters_tag"
                )
            }
        }
    }

    private fun createFiltersClickListener(): View.OnClickListener = View.OnClickListener {
        onFiltersButtonClick(it)
    }

    override val fragment: Fragment get() = this
    // The dialog applies its selections through the view model, which acts as the filter host.
    override val filterHost: FilterHost get() = data
}
