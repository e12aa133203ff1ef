/*
 * Renders a channel's detail screen in two parts. The first is a header with logo, name, favourite
 * toggle, availability warning and HTML description. The second is a programme guide: day tabs
 * above one lazy list of day headers and events. Channel passes the view model's state to
 * ContentWithNestedViews, and Epg turns the per-day event lists into a flat item layout described
 * by DayScrollInfo entries. Epg, DayTabs and EventsList share one LazyListState and one
 * selected-tab index, so tapping a tab scrolls the list and scrolling the list moves the tab. As
 * the list scrolls, visible days whose events are still the not-loaded marker are written to
 * epgDaysFlow as a DaysRange; offline mode writes an empty range instead.
 */
package com.talnemex.smartphone.screens.channelDetails

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Scale

import com.talnemex.common.api.offline.OfflineModeManager
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.channels.ChannelDetailsInfoItem
import com.talnemex.common.content.channels.ChannelDetailsViewModel
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.Day
import com.talnemex.common.content.events.items.DayScrollInfo
import com.talnemex.common.content.events.items.DaysRange
import com.talnemex.common.content.events.items.EventsByDay
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.helpers.time.DateFormatter
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.RelatedContentContext
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.common.ui.pagestate.BindPageToComposable
import com.talnemex.common.ui.watchAvailability.WatchAvailabilityWarning
import com.talnemex.common.utils.getCornerShape
import com.talnemex.common.utils.iconColor
import com.talnemex.common.utils.pastColor
import com.talnemex.common.utils.rememberImageModel
import com.talnemex.common.utils.shimmerBrush
import com.talnemex.common.utils.tabContentColor
import com.talnemex.common.utils.textColor
import com.talnemex.common.utils.titleColor
import com.talnemex.smartphone.screens.base.LocalHasToolbar
import com.talnemex.smartphone.screens.base.LocalRouter
import com.talnemex.smartphone.screens.player.MinimizableState
import com.talnemex.smartphone.screens.player.compose.LocalActivity
import com.talnemex.smartphone.util.composables.ContentWithNestedViews
import com.talnemex.smartphone.util.composables.FavoriteSwitch
import com.talnemex.smartphone.util.composables.WatchAvailabilityButtonHandler
import com.talnemex.smartphone.util.composables.lazyColumnBottomContentPadding
import com.talnemex.smartphone.util.htmlToAnnotatedString

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

import resources.R
import units.dpToPx

import java.text.DateFormat
import kotlin.random.Random

/**
 * Default short time format read by Event; EventsList overrides it with the device's time format,
 * so rows drawn outside that provider fall back to this one.
 */
private val LocalDateFormatProvider =
    staticCompositionLocalOf<DateFormat> { DateFormat.getTimeInstance(DateFormat.SHORT) }

/**
 * Transitions shared by the header description and the expanded event description; both read them
 * through these locals, so one provider can change every expand and collapse animation on the
 * screen.
 */
private val LocalEnterTransitionProvider =
    staticCompositionLocalOf<EnterTransition>(LocalEnterTransitionDefault)

private val LocalExitTransitionProvider =
    staticCompositionLocalOf<ExitTransition>(ChannelLocalExitTransitionProviderLambda)

/**
 * Wraps the channel page: the header goes in the nested description slot and the programme guide
 * is the main content. isCollapsed is true while the player is hidden, in transition or collapsed,
 * and is passed to ContentWithNestedViews together with autoplay.
 */
@Composable
fun Channel(data: ChannelDetailsViewModel, onDescriptionClick: () -> Unit) {
    val playerState by LocalActivity.current.minimizableState.collectAsState()
    val state = playerState.state
    val navController = LocalRouter.current.navController
    val autoplay = data.autoplay
    // Whether the current state has any days in its guide; it starts true and is rewritten each
    // time the content lambda composes. While true, the header hides its own description and
    // description clicks are forwarded; when false, the header shows the description and clicks
    // are ignored.
    var isEpgExist by remember { mutableStateOf(true) }
    val isCollapsed =
        state is MinimizableState.Hidden || state is MinimizableState.Shown.Transition || state is MinimizableState.Shown.Collapsed
    val stateHandler = data.stateHandler
    ContentWithNestedViews(
        data, stateHandler,
        autoplay, isCollapsed,
        false,
        Description = { state, _ ->
            ChannelHeader(
                details = state.channelDetails.info,
                isCollapsed = isEpgExist,
                isFavorite = state.channelDetails.isFavorite == true,
                availability = state.availability,
                onFavoriteClick = remember(state, data) { { data.toggleBookmark(state.channelDetails) } }
            )
        },
        onDescriptionClick = remember(onDescriptionClick) {
            {
                // The delegated state is read when the click happens, not when the lambda is
                // remembered, so the check follows later updates even though the only remember key
                // is the callback.
                if (isEpgExist) {
                    onDescriptionClick()
                }
            }
        },
    ) { state ->
        isEpgExist = state.channelDetails.eventsByDayList.isNotEmpty()
        val eventsByDayList = state.channelDetails.eventsByDayList
        // The events are copied into a snapshot list remembered per source list, so a new list
        // from the state produces a new SnapshotStateList and recomputes the remembers keyed on it
        // inside Epg and EventsList.
        Epg(
            remember(eventsByDayList) { mutableStateListOf(*eventsByDayList.toTypedArray()) },
            onEventIconClick = { data.onEventClick(it, navController, state) },
            onEventMoreClick = { navController.navigateToEventDetails(it, state) },
            epgDaysFlow = data.epgDaysFlow,
            description = state.channelDetails.info.descriptionHtml,
        )
    }
}

/**
 * Shows the channel's HTML description with the shared enter and exit transitions; the HTML is
 * converted to an annotated string only when the text changes.
 */
@Composable
fun ChannelDescription(
    text: String,
    isVisible: Boolean
) {
    AnimatedVisibility(
        visible = isVisible,
        enter = LocalEnterTransitionProvider.current,
        exit = LocalExitTransitionProvider.current,
    ) {
        Text(
            text = remember(text) { text.htmlToAnnotatedString() },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = 8.dp),
            color = MaterialTheme.colors.textColor,
            style = MaterialTheme.typography.body2,
        )
    }
}

/**
 * Draws the title row (optional logo, name, favourite switch pushed to the far edge), the
 * watch-availability warning and, unless isCollapsed, the description. isCollapsed only hides the
 * description; the title row and warning always stay. The column scrolls vertically on its own, so
 * a long description can be scrolled within the header's bounds.
 */
@Composable
fun ChannelHeader(
    modifier: Modifier = Modifier,
    details: ChannelDetailsInfoItem,
    isCollapsed: Boolean,
    isFavorite: Boolean,
    availability: WatchAvailabilityState,
    onFavoriteClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier.wrapContentWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val logoSize = dimensionResource(R.dimen.channel_logo_size)
                // The logo dimension is converted to pixels before asking for the URL, and the
                // image chosen depends on whether a toolbar is present.
                val logoUrl = details.logo.getImage(LocalHasToolbar.current)
                    ?.getImageUrl(dpToPx(logoSize).toInt())
                // With no URL neither the image nor its spacer is drawn, so the name starts at the
                // row's leading edge.
                if (logoUrl != null) {
                    Image(
                        painter = rememberAsyncImagePainter(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(rememberImageModel(logoUrl))
                                .scale(Scale.FIT)
                                .build(),
                            placeholder = painterResource(R.drawable.channel_logo_placeholder),
                            contentScale = ContentScale.Fit,
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(logoSize),
                    )
                    Spacer(Modifier.size(8.dp))
                }
                Text(
                    text = details.name,
                    modifier = Modifier.wrapContentWidth(),
                    color = MaterialTheme.colors.titleColor,
                    style = MaterialTheme.typography.h6,
                )
            }
            FavoriteSwitch(isFavorite, onFavoriteClick)
        }
        WatchAvailabilityWarning(availabilityState = availability)
        ChannelDescription(
            text = details.descriptionHtml,
            isVisible = !isCollapsed
        )
    }
}

/**
 * Shows the header alone, with its description always expanded, inside the watch-availability
 * button handler, drawn from the state that BindPageToComposable delivers.
 */
@Composable
fun ChannelOnlyDescription(
    data: ChannelDetailsViewModel,
    onDescriptionClick: () -> Unit
) {
    BindPageToComposable(data.stateHandler) { state ->
        val currentState by rememberUpdatedState(state)
        val availability = state.availability
        // Arguments for opening the player on this channel, with autoplay on and an empty
        // related-content context when the view model has none; the identity is read through the
        // updated-state holder, which always holds the latest state passed in.
        val playerOverlayArguments = PlayerOverlayArguments(
            initialContent = PlayerInitialContent.ByContentIdentity(currentState.identity),
            relatedContentContext = data.relatedContentContext ?: RelatedContentContext.Empty,
            autoplay = true
        )
        val contentIdentity = state.identity
        WatchAvailabilityButtonHandler(
            data,
            availability,
            contentIdentity,
            false,
            playerOverlayArguments,
        ) {
            // Clicks anywhere on the header column go to onDescriptionClick.
            Column(
                Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onDescriptionClick)
            ) {
                ChannelHeader(
                    details = state.channelDetails.info,
                    isCollapsed = false,
                    isFavorite = state.channelDetails.isFavorite == true,
                    availability = state.availability,
                    onFavoriteClick = { data.toggleBookmark(state.channelDetails) },
                )
            }
        }
    }
}

/**
 * One day tab, a third of the screen width wide so three tabs fit across. The height is the
 * measured tab-row height in pixels, or wrapped content while that height is still 0.
 */
@Composable
fun DayTab(text: String, isSelected: Boolean, height: Int, onClick: () -> Unit) {
    Tab(
        selected = isSelected,
        onClick = onClick,
        modifier = Modifier
            .wrapOrExactHeight(height)
            .width((LocalConfiguration.current.screenWidthDp / 3).dp),
    ) {
        Text(
            text = text,
            modifier = Modifier
                .wrapContentWidth()
                .padding(vertical = dimensionResource(R.dimen.day_tab_vertical_padding)),
            color = MaterialTheme.colors.primary,
            fontSize = 14.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Scrollable row of day tabs whose size is recorded on every layout so tabs composed later can
 * match its height. selectedTab must be a valid index into days, because the indicator reads
 * tabPositions[selectedTab]; Epg clamps it before passing it.
 */
@Composable
fun DayTabs(
    days: SnapshotStateList<Day>,
    selectedTab: Int,
    onTabClick: (Int) -> Unit
) {
    val tabRowSize = remember { mutableStateOf(IntSize.Zero) }
    ScrollableTabRow(
        selectedTabIndex = selectedTab,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .onSizeChanged(remember { { size: IntSize -> tabRowSize.value = size } })
            .zIndex(1f),
        backgroundColor = MaterialTheme.colors.surface,
        contentColor = MaterialTheme.colors.tabContentColor,
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                Modifier.tabIndicatorOffset(tabPositions[selectedTab]),
                height = 1.dp,
                color = MaterialTheme.colors.secondary
            )
        },
        divider = {},
    ) {
        // Keying by day ties each tab's remembered height to that day when the list changes.
        days.forEachIndexed { index, day ->
            key(day) {
                val title = getTitle(day)
                val isSelected = selectedTab == index
                // The tab height is captured once, on the first composition of the tab
                val height = remember { tabRowSize.value.height }
                // On the row's first composition no size has been measured, so those tabs get 0
                // and wrap their content; tabs that first appear after a layout take the measured
                // row height.
                DayTab(
                    text = title,
                    isSelected = isSelected,
                    height = height,
                    onClick = remember(selectedTab, index, onTabClick) {
                        {
                            // Tapping the tab that is already selected does nothing, so it never
                            // starts a second scroll.
                            if (selectedTab != index) {
                                onTabClick(index)
                            }
                        }
                    }
                )
            }
        }
    }
}


/**
 * Shows the programme guide, or the plain description when no day has loaded events. The flat list
 * layout is computed once per event list into DayScrollInfo, which both effects and the tab clicks
 * use to map between day indexes and list item indexes.
 */
@Composable
fun Epg(
    eventsByDayList: SnapshotStateList<EventsByDay>,
    onEventIconClick: (ProgramEventItem) -> Unit,
    onEventMoreClick: (ProgramEventItem) -> Unit,
    epgDaysFlow: MutableStateFlow<DaysRange>,
    description: String,
) {
    // all() is true on an empty list, so a channel with no days also shows the description and
    // returns before any tab or list state is created.
    if (eventsByDayList.all { it.events == EventsByDay.isNotLoaded }) {
        Text(
            text = remember(description) { description.htmlToAnnotatedString() },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(dimensionResource(R.dimen.epg_description_padding)),
            color = MaterialTheme.colors.textColor,
            style = MaterialTheme.typography.body2,
        )
        return
    }
    Column(Modifier.fillMaxSize()) {
        val coroutineScope = rememberCoroutineScope()
        val listState = rememberLazyListState()
        // Starts on today's tab, or -1 when today is absent; -1 is clamped to 0 for the tab row
        // and has no scroll entry, so no initial scroll happens. It has no remember key, so the
        // selection survives a new events list.
        val selectedTab = remember {
            mutableIntStateOf(eventsByDayList.indexOfFirst { it.day.isToday() })
        }
        // Collected as state so a change in offline mode restarts both effects below.
        val isOffline by OfflineModeManager.offlineStateFlow().collectAsState()
        // Each day takes one header item plus its events (or a single placeholder)
        val dayIndexToScrollInfo = remember(eventsByDayList) {
            var index = 0
            // Worked example: day 0 has 5 events, and day 1 is today with 4 events, of which the
            // first 2 are not future. Day 0 covers items 0..5 (header 0, events 1..5) and targets
            // 1, and index becomes 6. Day 1 covers 6..10; indexOfLast gives 1, so it targets 6 + 2
            // = 8, the last non-future event.
            eventsByDayList.foldIndexed(LinkedHashMap<Int, DayScrollInfo>()) { dayIndex, acc, eventsByDay ->
                val events = eventsByDay.events
                // For today the target is the last event that is not in the future; any other day,
                // or today with null events, targets its first item after the header. If today has
                // no non-future events, indexOfLast returns -1 and the target becomes the header
                // itself.
                val scrollToIndex = (if (eventsByDay.day.isToday() && events != null) {
                    events.indexOfLast { !it.isFuture }
                } else {
                    0
                }) + 1
                // A day whose events are null or empty still takes one item, the placeholder drawn
                // by EventsList; this count must match EventsList's layout or every later index
                // shifts.
                val eventsCount = events?.takeIf { it.isNotEmpty() }?.size ?: 1
                // The range holds the header and all of the day's items, with an exclusive end.
                acc[dayIndex] = DayScrollInfo(
                    eventIndexesRange = index until index + eventsCount + 1,
                    indexToScroll = index + scrollToIndex,
                )
                index += eventsCount + 1
                acc
            }
        }
        // Runs when the layout map or offline mode changes: it first requests loading for visible
        // unloaded days, then scrolls to the selected day. dayIndex and selectedTab get the same
        // value here, so isScrollTargetVisible is true whenever the day has an entry, and a valid
        // tab always scrolls.
        LaunchedEffect(dayIndexToScrollInfo, isOffline) {
            updateEpgDaysRange(
                listState = listState,
                indexToDayScrollInfo = dayIndexToScrollInfo,
                eventsByDayList = eventsByDayList,
                epgDaysFlow = epgDaysFlow,
                isOffline = isOffline,
            )
            // The scroll runs as a child of the effect's scope, so a restart of the effect cancels
            // it.
            launch {
                listState.scrollEpgToDay(
                    dayIndex = selectedTab.intValue,
                    indexToDayScrollInfo = dayIndexToScrollInfo,
                    selectedTab = selectedTab.intValue,
                )
            }
        }
        // Follows the user's scrolling: each change of the first visible item requests loading for
        // newly visible unloaded days and moves the tab to the day holding that item. drop(1)
        // skips the value present when collection starts, which the effect above has already
        // handled.
        LaunchedEffect(listState, dayIndexToScrollInfo, isOffline) {
            snapshotFlow { listState.firstVisibleItemIndex }
                .drop(1)
                .collect { firstVisibleIndex ->
                    updateEpgDaysRange(
                        listState = listState,
                        indexToDayScrollInfo = dayIndexToScrollInfo,
                        eventsByDayList = eventsByDayList,
                        epgDaysFlow = epgDaysFlow,
                        isOffline = isOffline,
                    )
                    // The first day whose range, header included, holds the first visible index
                    // becomes the selected tab; if no day matches, the tab stays as it is.
                    dayIndexToScrollInfo.entries
                        .firstOrNull { (_, scrollInfo) ->
                            firstVisibleIndex in scrollInfo.eventIndexesRange.first..scrollInfo.eventIndexesRange.last
                        }
                        ?.let { selectedTab.intValue = it.key }
                }
        }
        val daysList = eventsByDayList.takeIf { it.isNotEmpty() }?.map { it.day }
        if (daysList != null) {
            // The selected index is clamped into the days' range because it can be -1 or outlast a
            // shorter list, and the indicator indexes tab positions with it.
            DayTabs(
                days = remember(daysList) {
                    mutableStateListOf(*daysList.toTypedArray())
                },
                selectedTab = selectedTab.intValue.coerceIn(0, daysList.lastIndex),
                onTabClick = {
                    selectedTab.intValue = it
                    coroutineScope.launch {
                        // Passing null for selectedTab makes the scroll depend on visibility only.
                        // It scrolls when the target is the day's header or when none of the day's
                        // items is on screen, so tapping a day that is already partly visible
                        // leaves the list where it is.
                        listState.scrollEpgToDay(
                            dayIndex = it,
                            indexToDayScrollInfo = dayIndexToScrollInfo,
                            selectedTab = null,
                        )
                    }
                }
            )
        }
        // EventsList shares listState, so the item indexes it lays out are the ones
        // dayIndexToScrollInfo describes.
        EventsList(
            listState = listState,
            eventsByDayList = eventsByDayList,
            onEventIconClick = onEventIconClick,
            onEventMoreClick = onEventMoreClick,
        )
    }
}

/**
 * One guide row: start time and name coloured by event type, an optional action icon and, while
 * selected, an expanded description with a link to the event's details. The first event of a day
 * gets 20 dp of top padding instead of 3 dp to set it apart from the day header.
 */
@Composable
private fun Event(
    event: ProgramEventItem,
    isSelected: Boolean,
    isFirstInDay: Boolean,
    onClick: () -> Unit,
    onMoreClick: (ProgramEventItem) -> Unit,
    onIconClick: (ProgramEventItem) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(onClick = remember(onClick) { { onClick() } })
            .padding(
                start = 22.dp,
                top = if (isFirstInDay) 20.dp else 3.dp,
                end = 13.dp,
                bottom = 3.dp,
            ),
    ) {
        // Current events use the primary colour, past and catch-up events the past colour, and any
        // other type the title colour; the name is drawn in the same colour as the time.
        val timeTextColor = when (event.type) {
            EventType.CURRENT -> MaterialTheme.colors.primary
            EventType.PAST, EventType.CATCHUP -> MaterialTheme.colors.pastColor
            else -> MaterialTheme.colors.titleColor
        }
        Row(
            Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = LocalDateFormatProvider.current.format(event.startAt),
                color = timeTextColor,
                style = MaterialTheme.typography.body2,
            )
            Spacer(modifier = Modifier.size(4.dp))
            // A weight with fill set to false lets a long name shrink to leave room for the icon
            // without stretching a short name across the row.
            Text(
                text = event.name,
                modifier = Modifier.weight(1f, false),
                color = timeTextColor,
                style = MaterialTheme.typography.body2,
            )
            Spacer(modifier = Modifier.size(4.dp))
            ProgramEventActionIcon(
                event = event,
                onClick = onIconClick
            )
        }
        // Expansion is controlled by EventsList, which keeps at most one event selected.
        AnimatedVisibility(
            visible = isSelected,
            enter = LocalEnterTransitionProvider.current,
            exit = LocalExitTransitionProvider.current,
        ) {
            Column {
                Spacer(modifier = Modifier.size(1.dp))
                Text(
                    text = remember(event.descriptionHtml) { event.descriptionHtml.htmlToAnnotatedString() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    color = MaterialTheme.colors.textColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style = MaterialTheme.typography.body2,
                )
                // The link calls onMoreClick with this event, and because clickable comes before
                // padding its tap area includes the 4 dp padding.
                Text(
                    text = stringResource(R.string.more),
                    modifier = Modifier
                        .wrapContentWidth()
                        .clickable(onClick = remember(onMoreClick, event) { { onMoreClick(event) } })
                        .padding(4.dp)
                        .align(Alignment.End),
                    color = MaterialTheme.colors.primaryVariant,
                    style = MaterialTheme.typography.body2,
                )
            }
        }
    }
}

/**
 * Shimmer row shown in place of a day's events: a 36 dp bar for the time and a longer bar for the
 * name.
 */
@Composable
fun EventPlaceHolder(index: Long) {
    val brush = shimmerBrush()
    // Seeding Random with the index gives the same width for the same day on every draw. nextFloat
    // returns a value in [0, 1), so the fraction falls in [0.2, 1.0); for example, 0.5 gives 0.6
    // of the width.
    val widthFraction = Random(index).nextFloat() * 0.8f + 0.2f
    Column(
        Modifier
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            Spacer(
                modifier = Modifier
                    .size(
                        width = 36.dp,
                        height = 14.dp,
                    )
                    .clip(getCornerShape())
                    .background(brush)
            )
            Spacer(modifier = Modifier.size(4.dp))
            Spacer(
                modifier = Modifier
                    .fillMaxWidth(widthFraction)
                    .height(14.dp)
                    .clip(getCornerShape())
                    .background(brush)
            )
            Spacer(modifier = Modifier.size(4.dp))
        }
        Spacer(modifier = Modifier.size(4.dp))
    }
}


/**
 * Lays out every day as a header item followed by its events, or a single placeholder when it has
 * none, in the order Epg's DayScrollInfo assumes. Events are addressed by one flat position across
 * days, so at most one can be expanded at a time.
 */
@Composable
fun EventsList(
    listState: LazyListState,
    eventsByDayList: SnapshotStateList<EventsByDay>,
    onEventIconClick: (ProgramEventItem) -> Unit,
    onEventMoreClick: (ProgramEventItem) -> Unit,
) {
    // Number of events before each day
    val dayOffsets = remember(eventsByDayList) {
        // Example: days with 3, null and 5 events give [0, 3, 3, 8], so the second event of the
        // third day has position 3 + 1 = 4. These offsets count events only, unlike list item
        // indexes, which also count headers and placeholders.
        eventsByDayList.runningFold(0) { offset, day -> offset + (day.events?.size ?: 0) }
    }
    val selectedEvent = remember(eventsByDayList) {
        // At first the first CURRENT event found, scanning days in order, is expanded; if there is
        // none, -1 leaves every event collapsed. The selection resets whenever a new events list
        // arrives.
        val launchedEvent = eventsByDayList.asSequence()
            .mapIndexed { dayIndex, day ->
                dayIndex to (day.events?.indexOfFirst { it.type == EventType.CURRENT } ?: -1)
            }
            .firstOrNull { it.second != -1 }
        mutableIntStateOf(launchedEvent?.let { (dayIndex, eventIndex) ->
            dayOffsets[dayIndex] + eventIndex
        } ?: -1)
    }
    // Android's time format follows the device's locale and 12/24-hour setting, and it replaces
    // the default short format for every row below.
    val timeFormat = android.text.format.DateFormat.getTimeFormat(LocalContext.current)

    CompositionLocalProvider(LocalDateFormatProvider provides timeFormat) {
        var listSize by remember { mutableStateOf(IntSize.Zero) }
        // The list's measured size is kept so a placeholder can be as tall as the whole viewport.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged(remember { { size: IntSize -> listSize = size } }),
            state = listState,
            contentPadding = PaddingValues(bottom = lazyColumnBottomContentPadding())
        ) {
            eventsByDayList.forEachIndexed { dayIndex, eventsByDay ->
                item {
                    Text(
                        text = getTitle(eventsByDay.day, false),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 22.dp, vertical = 8.dp),
                        color = MaterialTheme.colors.titleColor,
                        style = MaterialTheme.typography.body2,
                    )
                }
                val events = eventsByDay.events
                if (events.isNullOrEmpty()) {
                    item {
                        // A placeholder at least as tall as the list makes an unloaded day fill
                        // the screen by itself, pushing the next day's items off-screen until it
                        // loads. Before the first size callback listSize is zero, so the minimum
                        // height is 0.
                        Column(
                            Modifier.heightIn(min = with(LocalDensity.current) { listSize.height.toDp() })
                        ) {
                            // The day index seeds the placeholder's bar width.
                            EventPlaceHolder(dayIndex.toLong())
                        }
                    }
                } else {
                    // Tapping the expanded event collapses it; tapping any other event expands
                    // that one and collapses the previous one.
                    itemsIndexed(events) { eventIndex, event ->
                        val position = dayOffsets[dayIndex] + eventIndex
                        Event(
                            event = event,
                            isSelected = selectedEvent.intValue == position,
                            isFirstInDay = eventIndex == 0,
                            onClick = {
                                selectedEvent.intValue = if (selectedEvent.intValue == position) -1 else position
                            },
                            onMoreClick = onEventMoreClick,
                            onIconClick = onEventIconClick,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws the action icon for catch-up, future and future-with-reminder events, tinted with the
 * primary colour when a reminder is set; any other type draws nothing and takes no space. The
 * clickable comes after the 3 dp padding, so the hit area is the inner 18 dp square while the
 * unbounded ripple spreads to an 18 dp radius.
 */
@Composable
fun ProgramEventActionIcon(modifier: Modifier = Modifier, event: ProgramEventItem, onClick: (ProgramEventItem) -> Unit) {
    val (iconRes, color) = when (event.type) {
        EventType.CATCHUP -> R.drawable.ic_catchup to MaterialTheme.colors.iconColor
        EventType.FUTURE -> R.drawable.ic_reminder_add to MaterialTheme.colors.iconColor
        EventType.FUTURE_WITH_REMINDER -> R.drawable.ic_reminder_set to MaterialTheme.colors.primary
        else -> null to MaterialTheme.colors.primary
    }
    if (iconRes != null) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = modifier
                .size(24.dp)
                .padding(3.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false, radius = 18.dp),
                    role = Role.Button,
                    onClick = remember(onClick, event) { { onClick(event) } },
                ),
            tint = color,
        )
    }
}

/**
 * Builds a day label from the day's middle instant: the "today" string or the day and month, then
 * the weekday. Tabs use a line break between the parts; list headers pass false to get a comma and
 * a space.
 */
@Composable
private fun getTitle(day: Day, withLineBreak: Boolean = true): String =
    (if (day.isToday()) stringResource(R.string.today) else DateFormatter.formatDayMonth(day.middleOfTheDay)) +
            (if (withLineBreak) "\n" else ", ") +
            DateFormatter.formatWeekday(day.middleOfTheDay)

/**
 * The height arrives in pixels; 0 means the tab row has not been measured yet, so the tab wraps
 * its content instead.
 */
@Composable
private fun Modifier.wrapOrExactHeight(height: Int): Modifier = if (height > 0) {
    height(with(LocalDensity.current) { height.toDp() })
} else {
    wrapContentHeight()
}

/**
 * Returns true when scrollEpgToDay should scroll: when the requested day is the given selected
 * tab, when the target item is the day's header, or when no item of the day's range is visible.
 * Example: for a day spanning items 6..10 with target 8 and selectedTab null, visible items 0..7
 * overlap that range, so it returns false and no scroll happens.
 */
private fun isScrollTargetVisible(
    state: LazyListState,
    dayIndex: Int,
    dayScrollInfo: DayScrollInfo,
    selectedTab: Int?,
): Boolean = (selectedTab != null && selectedTab == dayIndex)
        || dayScrollInfo.eventIndexesRange.first == dayScrollInfo.indexToScroll
        || state
    .layoutInfo
    .visibleItemsInfo
    .none { it.index in dayScrollInfo.eventIndexesRange.first..dayScrollInfo.eventIndexesRange.last }

/**
 * Publishes the days that need loading; offline it publishes an empty range. Otherwise it maps
 * each visible item other than a day header to its day and keeps the days whose events are still
 * the not-loaded marker. It then publishes the range from the first to the last of them; if there
 * are none, the flow keeps its previous value.
 */
private fun updateEpgDaysRange(
    listState: LazyListState,
    indexToDayScrollInfo: Map<Int, DayScrollInfo>,
    eventsByDayList: SnapshotStateList<EventsByDay>,
    epgDaysFlow: MutableStateFlow<DaysRange>,
    isOffline: Boolean,
) {
    if (isOffline) {
        epgDaysFlow.value = DaysRange.emptyDaysRange
        return
    }
    // If any visible item still has size 0, the result falls back to an empty list and nothing is
    // published on this pass.
    val notLoadedDaysRange = listState
        .layoutInfo
        .visibleItemsInfo
        .takeIf { items -> items.none { it.size == 0 } }
        ?.mapNotNull { visibleEventItem ->
            indexToDayScrollInfo.entries.firstOrNull { (_, scrollInfo) ->
                val range = scrollInfo.eventIndexesRange.let {
                    // The range starts one past the header, so a visible header alone never
                    // requests its day. Example: with day 1 covering 6..10 and day 2 covering
                    // 11..13, visible items 6..12 map to days 1, 1, 1, 1, 2 (items 6 and 11 are
                    // headers), and distinct gives [1, 2].
                    IntRange(it.first + 1, it.last)
                }
                visibleEventItem.index in range
            }?.key
        }
        ?.distinct()
        ?.filter { eventsByDayList[it].events == EventsByDay.isNotLoaded }
        ?: emptyList()
    // The published range runs from the earliest to the latest unloaded visible day, so a loaded
    // day between them falls inside it as well.
    if (notLoadedDaysRange.isNotEmpty()) {
        epgDaysFlow.value = eventsByDayList[notLoadedDaysRange.first()].day
            .rangeTo(eventsByDayList[notLoadedDaysRange.last()].day)
    }
}

/**
 * Jumps without animation to the day's target item when isScrollTargetVisible allows it. Returns
 * null when dayIndex has no entry, such as the -1 used when today is absent, and Unit otherwise,
 * whether or not it scrolled.
 */
private suspend fun LazyListState.scrollEpgToDay(
    dayIndex: Int,
    indexToDayScrollInfo: Map<Int, DayScrollInfo>,
    selectedTab: Int?,
): Unit? {
    val scrollInfo = indexToDayScrollInfo[dayIndex] ?: return null
    if (isScrollTargetVisible(this, dayIndex, scrollInfo, selectedTab))
        scrollToItem(scrollInfo.indexToScroll)
    return Unit
}
