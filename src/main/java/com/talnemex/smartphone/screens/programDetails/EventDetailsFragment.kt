/*
 * Renders the details screen for one program event: a header with name, channel, time range,
 * catch-up deadline and an expandable description, a tabbed pager of related event lists, and a
 * floating reminder button. Everything reads from the fragment's ProgramDetailsViewModel, which
 * also serves as its subscribe handler and EULA acceptance source. Dialog requests from the
 * age-restriction watcher and the subscribe flows all go into one shared MutableState, which
 * content() hands to customDialog around the main layout. Resuming registers the event as pending
 * player content and starts the age-restriction watcher. Navigation to another event or channel is
 * driven by LaunchedEffects that observe view-model flows.
 */
package com.talnemex.smartphone.screens.programDetails

import android.os.Bundle
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.pagerTabIndicatorOffset
import com.google.accompanist.pager.rememberPagerState
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.base.WithEulaAcceptance
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.PeriodItem
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.content.events.items.descriptionBlocks
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.content.programs.ProgramDetailsState
import com.talnemex.common.content.programs.ProgramDetailsViewModel
import com.talnemex.common.ui.watchAvailability.WatchAvailabilityWarning
import com.talnemex.common.utils.primaryTextColor
import com.talnemex.common.utils.secondaryTextColor
import com.talnemex.common.utils.tertiaryTextColor
import com.talnemex.common.widgets.extendedFloatingActionButtonM3
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.base.LocalRouter
import com.talnemex.smartphone.screens.channelDetails.IEulaAcceptanceFragment
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.common.customDialog
import com.talnemex.smartphone.screens.payments.base.ISubscribeFragment
import com.talnemex.smartphone.util.ageRestrictionWatcher
import com.talnemex.smartphone.util.composables.ContentWithNestedViews
import com.talnemex.smartphone.util.composables.lazyColumnBottomContentPadding
import res.StringRes
import res.DimenRes
import res.ViewIds
import resources.R
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The view-model factory lambda receives the fragment's arguments bundle and substitutes an empty
 * Bundle when it is null, so eventDetailsViewModelFactory never sees null.
 */
class EventDetailsFragment :
    ComposeFragment<ProgramDetailsViewModel>(
        ProgramDetailsViewModel::class,
        { fragment, bundle -> eventDetailsViewModelFactory(fragment, bundle ?: Bundle()) },
        false,
        true
    ),
    ISubscribeFragment,
    IEulaAcceptanceFragment {
    // Single slot for the dialog to show, starting as null; the age-restriction watcher and the
    // subscribe flows both write here, and each write replaces the previous request.
    private val dialogState: MutableState<UiState?> = mutableStateOf<UiState?>(null)

    // Both this getter and eulaAcceptance return the same view model, so subscription and EULA
    // handling are served by one object.
    override val subscribeHandler: ISubscribeHandler
        get() = data

    override val eulaAcceptance: WithEulaAcceptance
        get() = data

    override fun onResumeState(isResumed: Boolean) {
        super.onResumeState(isResumed)
        // This runs on both resume and pause, because it sits outside the isResumed check; the
        // safe calls skip it when there is no activity or watcher.
        activity?.playerContentDestinationsWatcher?.setPendingContent(
            ViewIds.eventDetails,
            listOf(ContentIdentity.event(data.programEventId)),
        )
        // The watcher is started on every resume and is fed only the availability part of each
        // content emission; any dialog it requests goes into dialogState.
        if (isResumed) {
            ageRestrictionWatcher(data.stateHandler.contentFlow.map { it.availability }, data) { dialogState.value = it }
        }
    }

    override fun observeData() {
        // Subscribe-flow dialogs go through the same dialogState as age-restriction dialogs, so
        // the most recent request is the one shown.
        collectSubscribeFlows({ dialogState.value = it })
        collectEulaFlows()
    }

    @Composable
    override fun ScaffoldDelegate() {
        Scaffold()
    }

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        // Starts as null until the view model emits a target event.
        val eventId = data.eventNavigateToEvent.collectAsState(null)

        // Keyed on the emitted value, so the effect restarts each time a new target arrives; it is
        // passed the State object itself, not the unwrapped value, and also runs once for the
        // initial null.
        LaunchedEffect(eventId.value) {
            navigateToEvent(eventId, this@EventDetailsFragment)
        }

        // The main layout is always drawn as the dialog host's content, and the current dialog
        // request is passed alongside it.
        customDialog(dialogState.value) {
            ProgramDetails(data)
        }
    }

    // The data parameter shadows the fragment property of the same name; content() passes the
    // fragment's own view model, so both refer to the same object here.
    @Composable
    fun ProgramDetails(
        data: ProgramDetailsViewModel,
    ) {
        val padding = dimensionResource(DimenRes.content_padding)
        val navController = LocalRouter.current.navController
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on Unit, so channel-navigation observation starts once per entry into composition,
        // using the lifecycle owner and nav controller captured at that time.
        LaunchedEffect(Unit) {
            observeChannelToNavigate(lifecycleOwner, data, navController)
        }

        // The layout host supplies three slots: the collapsible description, an overlay drawn on
        // top (the reminder button), and the lower content (the events pager).
        ContentWithNestedViews(
            data = data,
            stateHandler = data.stateHandler,
            startPlayingContentImmediatelyIfReady = data.autoplay,
            Description = { detailsState, isCollapsed ->
                ProgramDescription(
                    availability = detailsState.availability,
                    programEvent = detailsState.programEvent.info,
                    modifier = Modifier.padding(horizontal = padding),
                    padding = padding,
                    blocks = detailsState.programEvent.program.descriptionBlocks(),
                    isCollapsed = isCollapsed,
                )
            },
            TopContent = { content, isScrolled ->
                RemindButton(content, isScrolled)
            },
            Content = { detailsState ->
                if (detailsState.pages.isNotEmpty()) {
                    // The pager and its tab row are skipped entirely when there are no pages.
                    EventsPager(detailsState.programEvent.info, detailsState.pages)
                }
            },
        )
    }

    @Composable
    fun EventRow(
        isCurrentEvent: Boolean,
        item: ProgramEventItem,
        onIconClick: () -> Unit = {},
        onProgramClick: (ProgramEventItem) -> Unit = {},
    ) {
        val padding = dimensionResource(DimenRes.content_padding)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = padding, top = 4.dp, end = padding),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Modifier order matters: the outer end padding lies outside the click area, while the
            // inner start, top and bottom padding is applied after clickable, so it is part of the
            // touch target.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp)
                    .then(
                        if (!isCurrentEvent) {
                            Modifier.clickable { onProgramClick(item) }
                        } else {
                            Modifier
                        }
                    )
                    .padding(start = 4.dp, top = 4.dp, bottom = 4.dp),
            ) {
                Text(
                    text = item.name,
                    color = MaterialTheme.colors.primaryTextColor,
                    style = MaterialTheme.typography.body2,
                )
                // A blank subtitle is dropped instead of leaving an empty line.
                item.subtitle.takeIf { it.isNotBlank() }?.let {
                    Text(
                        text = it,
                        color = MaterialTheme.colors.primaryTextColor,
                        style = MaterialTheme.typography.body2,
                    )
                }
                // data here is the fragment's view model, whose date formats are used for every
                // row.
                Text(
                    text = data.eventDateFormat.format(item.startAt),
                    color = MaterialTheme.colors.secondaryTextColor,
                    style = MaterialTheme.typography.body2,
                )
            }
            // The box keeps its 24dp size even when no icon is chosen, so rows stay aligned.
            Box(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .size(24.dp),
            ) {
                // isFuture is checked first, so a future item shows a reminder icon even if its
                // type is CATCHUP; for example, a past CATCHUP item gets the catch-up icon, and a
                // past item of any other type gets none.
                val (iconId, iconColor) = when {
                    item.info.isFuture ->
                        if (item.info.hasReminder) {
                            R.drawable.ic_reminder_set to MaterialTheme.colors.primary
                        } else {
                            R.drawable.ic_reminder_add to MaterialTheme.colors.secondaryTextColor
                        }
                    item.type == EventType.CATCHUP -> R.drawable.ic_catchup to MaterialTheme.colors.primary
                    else -> null to null
                }
                // iconColor is non-null whenever iconId is, since both come from the same branch;
                // the Unspecified fallback only satisfies the nullable type.
                iconId?.let {
                    Icon(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize().clickable { onIconClick() },
                        tint = iconColor ?: Color.Unspecified
                    )
                }
            }
        }
    }

    // The button appears only if the current event is found by id in the FUTURE page; with no such
    // page or no match, the function returns and draws nothing.
    @Composable
    fun BoxScope.RemindButton(content: ProgramDetailsState, isScrolled: Boolean) {
        val programEventId = content.programEvent.info.id
        val programEvent = content.pages.firstOrNull { it.first == EventType.FUTURE }
            ?.second
            ?.firstOrNull { it.info.id == programEventId }
            ?: return
        val padding = dimensionResource(DimenRes.fab_padding)
        extendedFloatingActionButtonM3(
            {
                Icon(
                    painter = painterResource(
                        if (programEvent.info.hasReminder) {
                            R.drawable.ic_reminder_set
                        } else {
                            R.drawable.ic_reminder_add
                        }
                    ),
                    contentDescription = null,
                )
                // Once the list is scrolled, only the icon remains and the label is dropped.
                if (!isScrolled) {
                    Text(
                        text = stringResource(
                            if (programEvent.info.hasReminder) {
                                StringRes.cancel_reminder
                            } else {
                                StringRes.create_reminder
                            }
                        ),
                    )
                }
            },
            { data.onEventIconClick(programEvent) },
            Modifier
                .padding(end = padding, bottom = lazyColumnBottomContentPadding() + padding)
                .align(Alignment.BottomEnd),
        )
    }

    @OptIn(ExperimentalPagerApi::class)
    @Composable
    fun EventsPager(
        currentEvent: ProgramEventItem,
        pages: List<Pair<EventType, List<ProgramEventItem>>>,
    ) {
        // The pager state and coroutine scope are shared by the tab row, which reads and changes
        // the page, and the pager, which drives it.
        val pagerState = rememberPagerState()
        val pagerScope = rememberCoroutineScope()
        Column {
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                backgroundColor = MaterialTheme.colors.surface,
                indicator = { PagerTabIndicator(pagerState)(it) },
                tabs = { EventsPagerTabs(pages, pagerState, pagerScope)() },
            )
            HorizontalPager(
                count = pages.size,
                modifier = Modifier.weight(1f),
                state = pagerState,
                verticalAlignment = Alignment.Top,
            ) { page ->
                val (_, pageItems) = pages[page]
                // A row renderer is built per page from that page's items and the current event;
                // LazyColumn then calls it once per index.
                val listItem = EventListItem(pageItems, this@EventDetailsFragment, currentEvent)
                LazyColumn(modifier = Modifier.fillMaxWidth()) {
                    items(pageItems.size) { listItem(this, it) }
                }
            }
        }
    }

    // Shows, in order: the name, an optional availability warning, the channel, the time range,
    // and the description text.
    @Composable
    fun ProgramDescription(
        availability: WatchAvailabilityState?,
        programEvent: ProgramEventItem,
        modifier: Modifier = Modifier,
        padding: Dp = 8.dp,
        blocks: List<Pair<String, String>>,
        isCollapsed: Boolean,
    ) {
        // The empty line before each detail block is a third of the description font size high.
        val lineSpacing = MaterialTheme.typography.body1.fontSize / 3
        // The header span copies body2's weight, style and family but no font size, so headers
        // take the body1 size of the enclosing Text.
        val headerStyle = MaterialTheme.typography.body2
        val headerSpan = SpanStyle(
            color = MaterialTheme.colors.tertiaryTextColor,
            fontWeight = headerStyle.fontWeight,
            fontStyle = headerStyle.fontStyle,
            fontFamily = headerStyle.fontFamily,
        )
        // remember is keyed on programEvent, blocks, lineSpacing and headerSpan, so the text is
        // rebuilt whenever any of them changes.
        val description = remember(programEvent, blocks, lineSpacing, headerSpan) {
            buildAnnotatedString {
                // A blank description adds nothing, so the text can then begin with the first
                // block's spacer line.
                programEvent.descriptionHtml.takeIf { it.isNotBlank() }?.let { append(it) }
                // Each pair is destructured as content first, header second; for example,
                // ("Drama", "Genre") renders a spacer line, then "Genre:", then "Drama".
                blocks.forEach { (content, header) ->
                    addDescriptionDetail(content, header, lineSpacing, true, headerSpan)
                }
            }
        }
        // The 500 ms size animation smooths the height change when isCollapsed switches maxLines.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .animateContentSize(tween(500)),
        ) {
            Text(
                text = programEvent.name,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colors.primaryTextColor,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.h6,
            )
            // The warning is shown only when an availability state is present.
            availability?.let {
                WatchAvailabilityWarning(
                    Modifier.padding(top = padding).fillMaxWidth(),
                    it,
                )
            }
            Text(
                text = programEvent.channelName,
                modifier = Modifier.padding(top = padding).fillMaxWidth(),
                color = MaterialTheme.colors.tertiaryTextColor,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body2,
            )
            CurrentEventTimes(
                modifier = Modifier.fillMaxWidth(),
                startAt = programEvent.startAt,
                endAt = programEvent.endAt,
                catchupPeriod = programEvent.info.catchupPeriod
            )
            // Collapsed shows at most three lines with an ellipsis; expanded removes the limit.
            Text(
                text = description,
                modifier = Modifier.padding(vertical = padding).fillMaxWidth(),
                color = MaterialTheme.colors.tertiaryTextColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (isCollapsed) 3 else Int.MAX_VALUE,
                style = MaterialTheme.typography.body1,
            )
        }
    }

    // Writes the start date and the start-to-end times, plus a catch-up deadline when the event
    // has a catch-up period.
    @Composable
    private fun CurrentEventTimes(
        modifier: Modifier,
        startAt: Date,
        endAt: Date,
        catchupPeriod: PeriodItem?
    ) {
        Column(modifier.fillMaxWidth()) {
            // Only startAt supplies the date, so an event ending after midnight still shows its
            // start date.
            Text(
                text = stringResource(
                    StringRes.event_time_range,
                    data.programDateFormat.format(startAt),
                    data.simpleTimeFormat.format(startAt),
                    data.simpleTimeFormat.format(endAt),
                ),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colors.secondaryTextColor,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.body2,
            )
            catchupPeriod?.let {
                // The deadline is the start time plus the period converted to milliseconds; for
                // example, a start at 20:00 with a one-day period gives 20:00 on the following
                // day.
                val watchUrl = Date(startAt.time + it.toTimeInterval(TimeUnit.MILLISECONDS))
                Text(
                    text = stringResource(
                        StringRes.catchup_until,
                        data.programDateTimeFormat.format(watchUrl),
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colors.secondaryTextColor,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.body2,
                )
            }
        }
    }

    companion object {
        /**
         * Appends one titled detail block; the pushStyle and pop calls are paired so the header
         * style does not leak into the content or later blocks.
         */
        fun AnnotatedString.Builder.addDescriptionDetail(
            content: String,
            header: String,
            lineSpacing: TextUnit,
            withSpace: Boolean,
            headerSpan: SpanStyle,
        ) {
            // With withSpace, the first newline ends the previous text, and the second forms a
            // blank line whose height is lineSpacing; with a 16sp body1, that is about 5.3sp.
            if (withSpace) {
                append("\n")
                pushStyle(SpanStyle(fontSize = lineSpacing))
                append("\n")
                pop()
            }
            // The header is styled and ends with a colon and a newline, so the content starts on
            // its own line with the surrounding Text style.
            pushStyle(headerSpan)
            append("$header:\n")
            pop()
            append(content)
        }
    }
}
