/*
 * Shows the details of a sports match as a Compose fragment. It watches the view model's content
 * state and shows one of three things: an error panel with a retry button, a centred progress
 * spinner, or the match layout. The match layout is a collapsing toolbar holding the score, the
 * stage, title and venue, the start date, an HTML description and a horizontal row of highlight
 * previews. Loading starts in onStart and is cancelled in onStop. onResume, and each newly
 * available match, send the highlight and match identities to the activity's content destinations
 * watcher.
 */
package com.talnemex.smartphone.screens.matchDetails

import android.text.format.DateFormat
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import com.talnemex.common.composable.CollapsingToolbar
import com.talnemex.common.composable.CircularProgress
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.content.images.Image
import com.talnemex.common.content.sport.items.MatchCompetitorItem
import com.talnemex.common.content.sport.items.MatchDetailsItem
import com.talnemex.common.content.sport.items.MatchHighlightItem
import com.talnemex.common.content.sport.items.MatchInfoItem
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.RelatedContentContext
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.common.ui.content.PreviewWithOverlay
import com.talnemex.common.utils.onAccent
import com.talnemex.common.utils.textPrimary
import com.talnemex.common.utils.textSecondary
import com.talnemex.common.widgets.MaterialYouButton
import com.talnemex.common.widgets.MaterialYouFab
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.base.hasBackStackEntry
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.util.composables.BottomMarginSpacer
import com.talnemex.utils.Log
import resources.DimenRes
import resources.DrawableRes
import resources.StringRes
import resources.R

/**
 * Fragment tied to MatchDetailsViewModel, which MatchDetailsViewModelFactory builds. The inherited
 * data property serves as that view model throughout, for contentState, tryLoadPage, cancelLoading
 * and matchId.
 */
class MatchDetailsFragment : ComposeFragment<MatchDetailsViewModel>(
    MatchDetailsViewModel::class,
    MatchDetailsViewModelFactory,
) {
    companion object

    /**
     * Gives code in the same module that holds this fragment access to the hosting activity, which
     * may be null when the fragment is detached.
     */
    internal fun mainActivity() = activity

    /**
     * Gives code in the same module that holds this fragment access to the view model (data).
     */
    internal fun matchViewModel() = data

    /**
     * Returns a new lambda on each call; invoking that lambda runs navigateBack on this fragment.
     */
    internal fun backAction(): () -> Unit = { navigateBack() }

    /**
     * Lays out a loaded match: MatchContent forms the collapsible header, MatchFloatingButton the
     * event button, and the body stacks score, description and highlights in that order, then a
     * bottom spacer.
     */
    @Composable
    private fun Match(item: MatchDetailsItem) {
        // Assigned during composition, so the toolbar title always follows the item currently
        // being shown, including after a reload.
        stateToolbarTitle.value = item.info.title
        CollapsingToolbar(
            toolbar = { MatchContent(item, this@MatchDetailsFragment) },
            floatingButton = { MatchFloatingButton(item.event) },
            content = {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    MatchScore(item.info.firstCompetitor, item.info.secondCompetitor)
                    MatchDescription(item.info, item.descriptionHtml)
                    MatchHighlights(item.highlights)
                    BottomMarginSpacer()
                }
            })
    }

    /**
     * Emits up to four blocks: stage, title/venue line, start date and HTML description. Each
     * block is left out when its text turns out empty.
     */
    @Composable
    private fun ColumnScope.MatchDescription(
        matchInfo: MatchInfoItem,
        descriptionHtml: String?
    ) {
        // trim() is followed by toString() to get a String; a blank label becomes null, so no
        // empty Text with padding is drawn.
        val stage = matchInfo.stageLabel.trim().toString().takeIf(String::isNotBlank)
        if (stage != null) {
            Text(
                text = stage,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        horizontal = dimensionResource(DimenRes.textHorizontalPadding),
                        vertical = dimensionResource(DimenRes.textVerticalPadding)
                    ),
                color = MaterialTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle1
            )
        }

        val title = matchInfo.title.trim().toString().takeIf(String::isNotBlank)
        val stadium = matchInfo.stadiumName.trim().toString().takeIf(String::isNotBlank)
        val city = matchInfo.cityName.trim().toString().takeIf(String::isNotBlank)
        // Joins the present parts with separators chosen by their neighbours. For example,
        // "Final", "Arena" and "Rome" give "Final | Arena, Rome"; "Final" and "Rome" alone give
        // "Final, Rome"; "Arena" alone gives "Arena". With all three null the result is "", which
        // takeIf drops.
        buildString {
            if (title != null) {
                append(title)
                if (stadium != null) {
                    append(" | ")
                } else if (city != null) {
                    append(", ")
                }
            }
            if (stadium != null) {
                append(stadium)
                if (city != null) {
                    append(", ")
                }
            }
            if (city != null) {
                append(city)
            }
        }.takeIf(String::isNotBlank)?.let { text ->
            Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        horizontal = dimensionResource(DimenRes.textHorizontalPadding),
                        vertical = dimensionResource(DimenRes.textVerticalPadding)
                    ),
                color = MaterialTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body2
            )
        }

        // Date and time use the device's locale and 12/24-hour setting from the current context.
        // Both are computed even when only one is displayed.
        val date = DateFormat.getMediumDateFormat(LocalContext.current).format(matchInfo.startAt)
        val time = DateFormat.getTimeFormat(LocalContext.current).format(matchInfo.startAt)
        val dateTime = "$date, $time"

        // Live events show only the start time, catchup and upcoming ones a labelled date.
        when (matchInfo.event?.type) {
            // A running event shows only the time, such as "18:30". Catchup and future events pass
            // the combined "date, time" string into a labelled string resource. PAST, or a null
            // event, falls through to the bare combined string.
            EventType.CURRENT -> time
            EventType.CATCHUP -> stringResource(StringRes.catchupDateTime, dateTime)
            EventType.FUTURE,
            EventType.FUTURE_WITH_REMINDER,
                -> stringResource(StringRes.futureDateTime, dateTime)

            else -> dateTime
        }.takeUnless { it.isNullOrBlank() }?.let { text ->
            Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        horizontal = dimensionResource(DimenRes.contentPadding),
                        vertical = dimensionResource(DimenRes.contentPadding)
                    ),
                color = MaterialTheme.colors.textSecondary,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.caption
            )
        }

        // Parsing runs inside runCatching, so an exception from fromHtml leaves out the
        // description instead of failing composition. The trimmed, styled CharSequence is passed
        // on as-is, and a blank result also leaves out the box.
        descriptionHtml?.let { html ->
            runCatching {
                HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
            }.getOrNull()
        }?.takeUnless { it.isNullOrBlank() }?.let { description ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = dimensionResource(DimenRes.contentPadding))
            ) {
                MatchDescriptionTextView(description)
            }
        }
    }

    /**
     * Shows the floating button only for an event whose type has an icon. The when has no else
     * branch, so it covers every EventType; PAST maps to null, and that null, like a missing
     * event, shows no button.
     */
    @Composable
    private fun BoxScope.MatchFloatingButton(programEvent: ProgramEventItem?) {
        programEvent
            ?.let { event ->
                when (event.type) {
                    EventType.CURRENT -> DrawableRes.iconCurrent
                    EventType.CATCHUP -> DrawableRes.iconCatchup
                    EventType.FUTURE -> DrawableRes.iconFuture
                    EventType.FUTURE_WITH_REMINDER -> DrawableRes.iconFutureWithReminder
                    EventType.PAST -> null
                }
            }
            ?.let { drawable ->
                MaterialYouFab(
                    onClick = { programEvent?.let { MatchFloatingButtonAction(it, this@MatchDetailsFragment)() } },
                    modifier = Modifier
                        .size(70.dp)
                        .align(Alignment.BottomEnd)
                        .padding(dimensionResource(DimenRes.itemPadding)),
                    backgroundColor = MaterialTheme.colors.primary,
                    contentColor = MaterialTheme.colors.onAccent,
                ) {
                    MatchFloatingButtonIcon(drawable)
                }
            }
    }

    /**
     * One highlight card, 160dp wide: a rounded, cropped preview, a one-line title with a fixed
     * catchup icon, and an optional date line. All three share the same width, so they line up.
     */
    @Composable
    internal fun MatchHighlight(highlight: MatchHighlightItem) {
        val width = 160.dp
        val shape = RoundedCornerShape(8.dp)
        // Formatted like the match start in MatchDescription ("date, time"). It stays null when
        // the highlight has no matchStartAt, and then the date Text below is skipped.
        val date = highlight.matchStartAt?.let { startAt ->
            "${DateFormat.getMediumDateFormat(LocalContext.current).format(startAt)}, ${
                DateFormat.getTimeFormat(
                    LocalContext.current
                ).format(startAt)
            }"
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(dimensionResource(DimenRes.itemPadding)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .width(width)
                    .wrapContentHeight()
                    .clip(shape)
                    .clickable {
                        // Opens the player overlay on this highlight, keyed by its matchId and id,
                        // with no related content. If the activity or its router is null, the
                        // click does nothing.
                        activity?.router?.setPlayerOverlay(
                            PlayerOverlayArguments(
                                PlayerInitialContent.Highlight(highlight.matchId, highlight.id),
                                RelatedContentContext.Empty,
                                true
                            )
                        )
                    }
            ) {
                PreviewWithOverlay(
                    preview = highlight.preview,
                    contentScale = ContentScale.Crop,
                )
            }

            Row(
                modifier = Modifier
                    .padding(top = dimensionResource(DimenRes.itemPadding))
                    .width(width)
                    .wrapContentHeight()
            ) {
                // The icon is always the catchup drawable, whatever the highlight's own state.
                Icon(
                    painter = painterResource(id = DrawableRes.iconCatchup),
                    contentDescription = null,
                    tint = MaterialTheme.colors.textPrimary
                )
                // Kept to a single line with an ellipsis, so every card in the row has the same
                // title height.
                Text(
                    text = highlight.title,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .align(Alignment.Top),
                    color = MaterialTheme.colors.textPrimary,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.caption
                )
            }

            if (date != null) {
                Text(
                    text = date,
                    modifier = Modifier
                        .width(width)
                        .wrapContentHeight(),
                    color = MaterialTheme.colors.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.caption
                )
            }
        }
    }

    /**
     * Draws a "highlights" header and the highlight row. An empty list returns early, so neither
     * the header nor the row appears.
     */
    @Composable
    private fun ColumnScope.MatchHighlights(highlights: List<MatchHighlightItem>) {
        if (highlights.isEmpty()) return

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = dimensionResource(DimenRes.contentPadding)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the header take the row's remaining width, so long localized text
            // wraps inside its padding.
            Text(
                text = stringResource(StringRes.highlights),
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .padding(
                        start = dimensionResource(DimenRes.contentPadding),
                        end = dimensionResource(DimenRes.itemPadding)
                    ),
                color = MaterialTheme.colors.textPrimary,
                style = MaterialTheme.typography.subtitle1
            )
        }

        // This fragment is passed along with the list so the row can reach the fragment's members.
        MatchHighlightsRow(highlights, this@MatchDetailsFragment)
    }

    /**
     * Shows the match preview image cropped to fill the box, with MatchPreviewContent for the
     * event drawn over it. A null image or event is passed through unchanged.
     */
    @Composable
    internal fun BoxScope.MatchBanner(
        previewImage: Image?,
        programEvent: ProgramEventItem?
    ) {
        PreviewWithOverlay(
            preview = previewImage,
            contentScale = ContentScale.Crop,
        ) {
            MatchPreviewContent(programEvent)
        }
    }

    /**
     * Draws "first competitor, score, second competitor" centred in one row. If either competitor
     * is null, it returns before drawing anything.
     */
    @Composable
    private fun ColumnScope.MatchScore(
        firstCompetitor: MatchCompetitorItem?,
        secondCompetitor: MatchCompetitorItem?
    ) {
        if (firstCompetitor == null || secondCompetitor == null) return

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(dimensionResource(DimenRes.contentPadding)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A single composable lambda, so both sides are drawn the same way by
            // CompetitorPreviewContent.
            val createCompetitorPreview: @Composable (MatchCompetitorItem) -> Unit = { competitor ->
                CompetitorPreviewContent(competitor)
            }

            createCompetitorPreview(firstCompetitor)

            // A score is shown only when both values are non-null and at least zero. For example,
            // 2 and 1 give "2 : 1", while a null or -1 on either side gives the placeholder "- :
            // -".
            val score = if (firstCompetitor.score?.let { it >= 0 } == true
                && secondCompetitor.score?.let { it >= 0 } == true
            ) {
                "${firstCompetitor.score} : ${secondCompetitor.score}"
            } else {
                "- : -"
            }
            Text(
                text = score,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(horizontal = dimensionResource(DimenRes.itemPadding)),
                color = MaterialTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h5
            )

            createCompetitorPreview(secondCompetitor)
        }
    }

    /**
     * Pins a transparent, flat top bar with no title or actions to the top of the box. The back
     * arrow appears only when hasBackStackEntry() reports somewhere to return to.
     */
    @Composable
    internal fun BoxScope.MatchPlayableInfo(playableInfo: PlayableContentInfo?) {
        TopAppBar(
            title = { },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .align(Alignment.TopCenter),
            navigationIcon = {
                if (hasBackStackEntry()) {
                    // The click handler is whatever MatchToolbarBackAction builds for this
                    // fragment.
                    IconButton(onClick = MatchToolbarBackAction(this@MatchDetailsFragment)) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = null
                        )
                    }
                }
            },
            actions = { },
            backgroundColor = Color.Transparent,
            elevation = 0.dp
        )
    }

    /**
     * Root of the screen. It hides the base class's floating toolbar on every composition, then
     * picks a layout from the latest content state. Any state not matched here is logged as a
     * warning and draws nothing.
     */
    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        floatingToolbarVisible.value = false

        // collectAsState recomposes this function each time the view model publishes a new state.
        val state by data.contentState.collectAsState()
        when (val item = state) {
            is ContentStatus.Offline,
            is ContentStatus.Unavailable,
            is ContentStatus.Error -> Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Offline and Unavailable use localized strings, while Error shows the message
                // carried by the state itself.
                val errorMessage = when (item) {
                    is ContentStatus.Offline -> stringResource(StringRes.offline)
                    is ContentStatus.Unavailable -> stringResource(StringRes.contentUnavailable)
                    is ContentStatus.Error -> item.errorMessage
                    else -> ""
                }
                Text(
                    text = errorMessage,
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(dimensionResource(DimenRes.contentPadding)),
                    color = MaterialTheme.colors.textPrimary,
                    style = MaterialTheme.typography.body1
                )
                // Retry calls the same tryLoadPage that onStart uses.
                MaterialYouButton(
                    onClick = { data.tryLoadPage() },
                    modifier = Modifier.wrapContentSize()
                ) {
                    Icon(
                        imageVector = Icons.Default.Refresh,
                        contentDescription = null
                    )
                }
            }

            is ContentStatus.Loading -> Box(modifier = Modifier.fillMaxSize()) {
                CircularProgress(
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.Center)
                )
            }

            is ContentStatus.Available.Match -> {
                // Keyed on the loaded item, so the watcher is updated again whenever a different
                // match value arrives. Without it, a load that finishes after onResume would leave
                // the watcher with only the match identity and no highlights.
                LaunchedEffect(item) {
                    sendHighlightsToWatcher()
                }
                Match(item = item.item)
            }

            else -> Log.logWarning(null, UnhandledPlayerContentMessage(item))
        }
    }

    /**
     * Starts loading each time the fragment becomes visible, so returning to the screen refreshes
     * it.
     */
    override fun onStart() {
        super.onStart()
        data.tryLoadPage()
    }

    /**
     * Pairs with onStart: loading stops while the fragment is not visible.
     */
    override fun onStop() {
        super.onStop()
        data.cancelLoading()
    }

    /**
     * Sends the identities again when the user returns to the screen.
     */
    override fun onResume() {
        super.onResume()
        sendHighlightsToWatcher()
    }

    /**
     * Registers the content this destination can play as pending for navigation_match_details.
     * Before a match has loaded, or in any other state, the highlight list is empty and only the
     * match identity is sent. For example, two loaded highlights give [h1, h2, match(matchId)].
     * With no activity, nothing is sent.
     */
    private fun sendHighlightsToWatcher() {
        val matchHighlightIds =
            (data.contentState.value as? ContentStatus.Available.Match)?.item?.highlights?.map { it.identity }
                ?: listOf()
        activity?.playerContentDestinationsWatcher?.setPendingContent(
            R.id.navigation_match_details,
            matchHighlightIds + ContentIdentity.match(data.matchId)
        )
    }
}
