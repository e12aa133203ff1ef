/*
 * Shows one series' downloadable episodes, grouped by season, in a grid of cards where each card
 * has a number badge and a download control. The fragment builds its view model for the series id
 * from its arguments and lets the view model handle subscriptions. `content` starts the view
 * model's collection while the view is resumed and publishes the episode identities as pending
 * player content. `DownloadSeries` draws the screen state and reacts to one-shot view model
 * events. User actions go back to the view model, which changes the state again.
 */
package com.talnemex.smartphone.screens.downloads.series

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.findNavController
import app.GlobalDirections
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.talnemex.smartphone.R
import layout.LayoutSpec
import com.talnemex.common.composable.carditem.CardItemComposable
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.cardCollection.CardLayoutType
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.dialog.ScreenDialogsHolder
import com.talnemex.common.helpers.notifyIfWiFiUnavailable
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.smartphone.composable.primitives.DownloadStateIcon
import com.talnemex.smartphone.composable.widgets.BottomSheet
import com.talnemex.smartphone.composable.widgets.FloatingButton
import com.talnemex.smartphone.composable.widgets.NumbersSelectRow
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.calculateGridColumnWidth
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.common.alertDialogFromUiState
import com.talnemex.smartphone.screens.payments.base.ISubscribeFragment
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch
import toothpick.ktp.KTP

/**
 * The factory lambda builds the view model from a sub-scope of the root scope and the series id in
 * the navigation arguments. A null bundle is replaced by an empty one before the arguments are
 * read.
 */
class DownloadSeriesFragment : ComposeFragment<DownloadSeriesViewModel>(
    DownloadSeriesViewModel::class,
    { _, bundle ->
        DownloadSeriesViewModel(
            KTP.openRootScope().openSubScope(DownloadSeriesViewModel::class.java),
            DownloadSeriesFragmentArgs.fromBundle(bundle ?: Bundle()).seriesId
        )
    }
), ISubscribeFragment {
    // Receives each value that `collectSubscribeFlows` emits in `onViewLifecycleCreated`.
    private val dialogState = mutableStateOf<UiState?>(null)

    // Set in `initView`, which must run before any `NotifyIfWiFiUnavailable` event reaches
    // `DownloadSeries`.
    private lateinit var dialogsHolder: ScreenDialogsHolder

    // Subscription handling goes to the view model, so `collectSubscribeFlows` and the payment
    // events share one object.
    override val subscribeHandler: ISubscribeHandler
        get() = viewModel

    override fun initView(arguments: Bundle?) {
        super.initView(arguments)
        dialogsHolder = ScreenDialogsHolder(requireActivity(), this)
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        collectSubscribeFlows({ dialogState.value = it })
    }

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        stateToolbarTitle.value = getString(R.string.delete_content_title)
        // `repeatOnLifecycle` starts the block each time the view reaches RESUMED and cancels it
        // when the view drops below RESUMED. Because of this, `startCollecting` runs only in a
        // scope that is live while the screen is resumed.
        LaunchedEffect(Unit) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.startCollecting(this)
            }
        }
        val state by viewModel.screenState.collectAsState(null)

        // Flattens every episode identity across all seasons, in season order; a null state gives
        // an empty list. For example, seasons with 3 and 4 episodes give 7 identities.
        val seasonsContentId by remember(state) {
            derivedStateOf {
                val content = state?.seasons
                    ?.flatMap { season ->
                        season.episodes.map { episode ->
                            episode.identity
                        }
                    } ?: emptyList()
                content
            }
        }

        // Runs again whenever the identity list changes. The series identity is added at the end,
        // so the example above passes 8 entries for the player destination.
        LaunchedEffect(seasonsContentId) {
            activity?.playerContentDestinationsWatcher
                ?.setPendingContent(R.id.player, seasonsContentId + ContentIdentity.series(viewModel.seriesId))
        }

        DownloadSeries(state = state)
    }

    @Composable
    fun DownloadSeries(state: DownloadSeriesScreenState?) {
        // Nothing is drawn while the state is null or has no seasons. Events are not collected in
        // that case either, because the LaunchedEffect below is not reached.
        val seasons = state?.seasons ?: return
        if (seasons.isEmpty()) return
        val seasonsNums = remember(seasons) {
            seasons.map { it.number }.toImmutableList()
        }
        // Holds the chip highlight and is reset whenever the view model reports a different
        // selection.
        val selectedSeason = remember(state.selectedSeason) {
            mutableIntStateOf(state.selectedSeason)
        }
        // `selectedSeason` is used as an index into `seasons`, so it must lie in `0 until
        // seasons.size`, or this lookup throws.
        val season by remember(seasons, state.selectedSeason) {
            derivedStateOf {
                seasons[state.selectedSeason]
            }
        }
        // Set by the FAB's `onPlaced` and added to the grid's bottom padding, so the last row can
        // scroll above the button.
        var fabHeightDp by remember { mutableStateOf(0.dp) }
        val scope = rememberCoroutineScope()

        // Collects view model events for as long as this composable stays composed. Event types
        // not listed here are ignored.
        LaunchedEffect(Unit) {
            scope.launch {
                viewModel.events.collect {
                    when (it) {
                        is DownloadSeriesViewModel.Event.Purchase ->
                            viewModel.resolvePaymentAction(it.purchase, preferCheckoutSheet = false)

                        DownloadSeriesViewModel.Event.NeedAuthorize ->
                            findNavController().navigate(GlobalDirections.toSignIn())

                        is DownloadSeriesViewModel.Event.OpenDownloadEpisode ->
                            activity?.router?.setPlayerOverlay(
                                PlayerOverlayArguments(PlayerInitialContent.Downloaded(ContentIdentity.episode(it.episodeId)), autoplay = true)
                            )

                        is DownloadSeriesViewModel.Event.OpenEpisode ->
                            activity?.router?.setPlayerOverlay(
                                PlayerOverlayArguments(PlayerInitialContent.ByContentIdentity(it.contentIdentity), autoplay = true)
                            )

                        // Uses the holder created in `initView`.
                        DownloadSeriesViewModel.Event.NotifyIfWiFiUnavailable ->
                            dialogsHolder.notifyIfWiFiUnavailable(resources)

                        else -> Unit
                    }
                }
            }
        }

        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth(),
        ) {
            val density = LocalDensity.current
            // Has no keys, so it is computed only on first composition from the width available
            // then. The helper's result is divided by the display density to give dp. For example,
            // 330 at density 3.0 gives a card width of 110.
            val cardWidth = remember {
                calculateGridColumnWidth(
                    LayoutSpec.HORIZONTAL,
                    resources,
                    with(density) { maxWidth.toPx() }.toInt()
                ).dp / density.density
            }.value

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
            ) {
                Text(
                    text = state.title,
                    style = MaterialTheme.typography.h6
                )

                Spacer(modifier = Modifier.height(19.dp))

                NumbersSelectRow(
                    numsList = seasonsNums,
                    selectedIndex = selectedSeason,
                    onChipClicked = {
                        viewModel.selectSeason(it)
                    },
                )

                Spacer(modifier = Modifier.height(25.dp))

                // One grid state per season id, kept for the life of this composition, so each
                // season keeps its own scroll position when switching seasons. A season id that
                // appears only after the first composition gets its own state when first looked up.
                val episodeListState = remember {
                    seasons.associate { it.id to LazyGridState() }.toMutableMap()
                }

                // The bottom padding is the FAB height plus the list padding resource. For
                // example, a 56dp FAB and 16dp of padding give 72dp.
                EpisodesList(
                    season,
                    episodeListState.getOrPut(season.id) { LazyGridState() },
                    PaddingValues(
                        // Until the FAB is measured, leave room for the preview overlay instead
                        bottom = (fabHeightDp.takeIf { it > 0.dp } ?: 0.dp) +
                                dimensionResource(R.dimen.list_bottom_padding)
                    ),
                    cardWidth
                )
            }
        }

        // The FAB appears only for a season that still has episodes to download. Its label puts
        // the season number into the string resource.
        if (season.hasEpisodesToDownload) {
            val buttonText = getString(
                R.string.season_fab_title,
                season.number
            )
            FloatingButton(
                text = buttonText,
                R.drawable.ic_fab_season,
                onClick = { viewModel.onDownloadSeasonClick(season) },
                onPlaced = { newHeightDp -> fabHeightDp = newHeightDp },
            )
        }

        // An action list is shown as a bottom sheet that uses the overlay's own dismiss callback.
        // An alert is rendered from its UiState.
        state.overlay?.let { overlay ->
            when (overlay) {
                is DownloadSeriesOverlay.ActionsList -> {
                    BottomSheet(
                        actions = overlay.bottomBar.actions,
                        PaddingValues(bottom = 0.dp),
                        onDismiss = overlay.onDismiss
                    )
                }

                is DownloadSeriesOverlay.Alert -> {
                    alertDialogFromUiState(uiState = overlay.dialog)
                }
            }
        }
    }

    // The badge is clipped to a circle and is at least 17dp on each side. Wider numbers, plus the
    // horizontal padding resource, make it grow beyond that.
    @Composable
    private fun EpisodeNumberOnCard(number: Int, modifier: Modifier = Modifier) {
        Box(
            modifier = modifier
                .clip(CircleShape)
                .background(downloadSeriesColor.copy(alpha = 0.5f))
                .wrapContentSize()
                .sizeIn(minWidth = 17.dp, minHeight = 17.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = number.toString(),
                modifier = Modifier
                    .padding(horizontal = dimensionResource(R.dimen.episode_number_padding)),
                color = Color.White,
                style = MaterialTheme.typography.caption
            )
        }
    }

    // The column count comes from the same `LayoutSpec.HORIZONTAL` resource that
    // `calculateGridColumnWidth` uses. This keeps `cardWidth` matched to one grid column.
    @Composable
    fun EpisodesList(
        downloadsSeason: DownloadsSeason,
        listState: LazyGridState,
        contentPadding: PaddingValues,
        cardWidth: Float
    ) {
        val spacing = 13.dp
        LazyVerticalGrid(
            columns = GridCells.Fixed(integerResource(LayoutSpec.HORIZONTAL)),
            state = listState,
            contentPadding = contentPadding,
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalArrangement = Arrangement.spacedBy(spacing)
        ) {
            // Items are keyed by episode id, which keeps their identity across updates. The ids
            // must be unique within a season, because the lazy grid rejects duplicate keys.
            items(downloadsSeason.episodes, key = { it.id }) { downloadsEpisode ->
                Box(Modifier.width(cardWidth.dp).clip(RoundedCornerShape(7.dp))) {
                // Tapping the card passes the episode to the view model. The view model then
                // decides which event to emit, such as opening a downloaded or a streamed episode.
                CardItemComposable(
                    item = downloadsEpisode.toCardItem(),
                    modifier = Modifier.clickable {
                        viewModel.onEpisodeClick(downloadsEpisode)
                    },
                )
                    // `matchParentSize` sizes this layer to the card without affecting the card's
                    // own measurement. The half-transparent tint covers the whole card, and the
                    // badge and download control are placed on top.
                    Box(
                        modifier = Modifier
                            .background(downloadSeriesColor.copy(alpha = 0.5f))
                            .matchParentSize()
                    ) {
                        EpisodeNumberOnCard(
                            number = downloadsEpisode.episode.episodeNumber,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(top = 3.dp, end = 3.dp)
                        )
                        if (downloadsEpisode.episode.downloadable && downloadsEpisode.episode.downloadable) {
                            // The icon shows the episode's `downloadInfo`, and tapping it is
                            // handled separately from the card tap by `onDownloadEpisodeClick`.
                            DownloadStateIcon(
                                downloadsEpisode.downloadInfo,
                                { viewModel.onDownloadEpisodeClick(downloadsEpisode) },
                                Modifier
                                    .align(Alignment.Center)
                                    .size(20.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}
