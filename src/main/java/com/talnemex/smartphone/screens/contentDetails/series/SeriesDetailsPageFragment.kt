/*
 * Shows a series' details page: the fragment renders the view model's content state, registers the
 * series and its episodes as pending player content, and draws a Compose block with season numbers
 * above one horizontal row of episode cards. One content flow drives both the view-based rendering
 * and the Compose block; until it emits, a placeholder block with no seasons and one blank
 * card-wide slot is drawn. Season selection and row scrolling stay in step both ways: clicking a
 * season scrolls to its first episode, and scrolling by hand moves the selection. Episode taps
 * either open the player directly or first show a dialog.
 */
package com.talnemex.smartphone.screens.contentDetails.series

import android.os.Bundle
import android.os.SystemClock
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.view.isVisible
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.series.items.SeasonItem
import com.talnemex.common.features.contentDetails.nextDate
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.common.utils.LaunchedStateEffect
import com.talnemex.smartphone.R
import com.talnemex.smartphone.composable.widgets.NumbersSelectRow
import com.talnemex.smartphone.databinding.ItemSeasonBlockBinding
import com.talnemex.smartphone.screens.contentDetails.VodContentDetailsFragment
import com.talnemex.smartphone.screens.contentDetails.createSubDialogUseCase
import com.talnemex.common.composable.carditem.CardItemComposable
import com.talnemex.smartphone.screens.downloads.series.DownloadSeriesFragmentArgs
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch
import app.details.SeriesDetailsIdentity as SeriesDetailsViewModel

/**
 * Uses the season block layout via SeasonBlockInflater and hands the base class a lambda that
 * builds SeriesDetailsViewModelFactory from this and the value the base class passes in.
 */
class SeriesDetailsPageFragment : VodContentDetailsFragment<ItemSeasonBlockBinding, SeriesDetailsViewModel>(
    SeasonBlockInflater,
    SeriesDetailsViewModel::class,
    { SeriesDetailsViewModelFactory(this, it) }
) {

    val isPlayerAttachAllowed: Boolean = true

    override fun onResume() {
        super.onResume()
        // Registers pending content again on every resume; nothing happens while content is still
        // null.
        playContent()
    }

    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)
        extraBinding.seasonBlock.isVisible = true
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        binding.pageStateView.bindToLifecycle(viewLifecycleOwner, viewModel.stateHandler)
        // Each emission received while resumed is rendered and then re-registered, so the pending
        // list follows the latest episode list.
        viewModel.stateHandler.contentFlow.collectWhenResumed { state ->
            renderVodState(state)
            playContent()
        }
        extraBinding.seasonBlock.setContent {
            MdcTheme {
                // Starts as null, so the placeholder is composed until the first content arrives.
                val state by viewModel.stateHandler.contentFlow.collectAsState(null)
                val screenState = state
                if (screenState == null) {
                    SeasonsBlockViewHolder(
                        seasons = persistentListOf(),
                        cardWidth = 280.dp
                    )
                } else {
                    SeasonsBlock(
                        seasons = screenState.item.seasons.toImmutableList(),
                        nextEpisodeId = screenState.item.nextEpisodeId,
                        cardWidth = 280.dp
                    )
                }
            }
        }
    }

    private fun playContent() {
        val details = viewModel.stateHandler.content ?: return
        // The pending list holds every episode identity followed by the series identity, e.g.
        // three episodes give four entries with the series last; nothing is set when mainActivity
        // or its watcher is null.
        details.item.episodes.map {
            it.identity
        }.let {
            mainActivity?.playerContentDestinationsWatcher?.setPendingContent(
                R.id.navigation_series_details,
                it + details.identity
            )
        }
    }

    private fun navigateToSeriesDownloads() {
        // Without loaded content or an item id the tap does nothing.
        val id = viewModel.stateHandler.content?.item?.id ?: return
        router.navController.navigate(
            R.id.downloadSeries,
            DownloadSeriesFragmentArgs(id).toBundle()
        )
    }

    private fun onEpisodeClick(episode: CardItem.Horizontal.Common) {
        // When availability gives a next date, a dialog is shown whose OK only closes it and whose
        // watch action closes it and opens the player; when availability or the date is null the
        // elvis branch opens the player at once.
        viewModel.stateHandler.content?.availability?.nextDate()?.let {
            updateDialogState(
                createSubDialogUseCase(
                    context = resources,
                    contentType = episode.cardInfo.contentIdentity?.type ?: ContentType.SERIES,
                    date = it,
                    onOk = {
                        updateDialogState(null)
                    },
                    onWatch = {
                        updateDialogState(null)
                        navigateToPlayer(episode)
                    }
                )
            )
        }
            ?: navigateToPlayer(episode)
    }

    private fun navigateToPlayer(episode: CardItem.Horizontal.Common) {
        // The player is started from the episode id with autoplay on; nothing happens when
        // mainActivity or its router is null.
        mainActivity?.router?.setPlayerOverlay(
            PlayerOverlayArguments(
                initialContent = PlayerInitialContent.ByContentIdentity(ContentIdentity.episode(episode.id)),
                autoplay = true
            )
        )
    }

    @Composable
    private fun Seasons(
        seasonsNums: ImmutableList<Int>,
        seasonSelected: MutableIntState,
        onSeasonClicked: ((Int) -> Unit)?
    ) {
        // The whole row, title included, is clickable and opens the series downloads screen.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { navigateToSeriesDownloads() }
                .padding(horizontal = 16.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = getString(R.string.seasons),
                modifier = Modifier.padding(end = 8.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.subtitle1
            )
            // A null callback is passed by the placeholder, so there are no season clicks to act
            // on there.
            NumbersSelectRow(seasonsNums, seasonSelected, onSeasonClicked)
        }
    }

    @Composable
    private fun SeasonsBlock(
        seasons: ImmutableList<SeasonItem>,
        nextEpisodeId: String?,
        cardWidth: Dp
    ) {
        // Labels show season numbers, while selection and click values are used as positions in
        // the season list (see episodeRanges.getOrNull).
        val seasonsNums = remember(seasons) { seasons.map { it.number }.toImmutableList() }
        val episodes = remember(seasons) {
            // Episodes of all seasons are flattened in season order, so a card's row index is its
            // overall episode index.
            seasons.flatMap { it.episodes }.map { it.cardItem }.toImmutableList()
        }
        val nextEpisodeIndex = remember(episodes, nextEpisodeId) {
            // Matches either the card id or its resource id; gives -1 when no card matches.
            episodes.indexOfFirst { it.id == nextEpisodeId || it.cardInfo.resourceId == nextEpisodeId }
        }
        // Begins on the first season position.
        val seasonSelected = remember { mutableIntStateOf(0) }
        // Holds a click until it is handled; while it is non-null, scroll-driven selection is
        // skipped.
        val clickedSeason = remember { mutableStateOf<Int?>(null) }
        // Range of episode indices in the row for every season, in season order
        val episodeRanges = remember(seasons) {
            // Example: seasons with 3, 0 and 2 episodes fold from 0..-1 into 0..2, 3..2 (empty)
            // and 3..4; drop(1) removes the seed range.
            seasons.runningFold(IntRange(0, -1)) { range, season ->
                IntRange(range.last + 1, range.last + season.episodes.size)
            }.drop(1).toImmutableList()
        }
        val scope = rememberCoroutineScope()
        val listState = rememberLazyListState()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            Seasons(seasonsNums, seasonSelected) { clickedSeason.value = it }
            Spacer(modifier = Modifier.height(16.dp))
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                state = listState,
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                items(episodes) { episode ->
                    CardItemComposable(
                        item = episode,
                        onCardClick = { onEpisodeClick(episode) },
                        modifier = Modifier.width(cardWidth)
                    )
                }
            }
        }
        // Jumps without animation whenever the target index changes; -1 means no match, so the row
        // keeps its position.
        LaunchedEffect(nextEpisodeIndex) {
            if (nextEpisodeIndex != -1) {
                listState.scrollToItem(nextEpisodeIndex)
            }
        }
        LaunchedStateEffect(clickedSeason) { season ->
            if (season != null) {
                // Selection is set right away so the number highlights before the scroll finishes.
                seasonSelected.intValue = season
                val range = episodeRanges.getOrNull(season)
                // Guards against seasons out of range and a trailing empty season, whose first
                // index lies past the last episode (e.g. 5 when indices are 0..4).
                if (range != null && range.first in episodes.indices) {
                    // Runs in the composition scope so the animation is not bound to this effect.
                    scope.launch {
                        listState.animateScrollToItem(range.first)
                    }
                }
                // Clearing the click lets scroll-driven selection resume.
                clickedSeason.value = null
            }
        }
        // Restarts when the ranges change so lookups use the current seasons.
        LaunchedEffect(episodeRanges) {
            snapshotFlow { listState.firstVisibleItemIndex }
                .collect { index ->
                    if (clickedSeason.value == null) {
                        // Picks the season whose range holds the first visible card; empty ranges
                        // never match, so empty seasons are never selected by scrolling.
                        val seasonIndex = episodeRanges.indexOfFirst { index in it }
                        if (seasonIndex != -1) {
                            seasonSelected.intValue = seasonIndex
                        }
                    }
                }
        }
    }

    @Composable
    private fun SeasonsBlockViewHolder(seasons: ImmutableList<SeasonItem>, cardWidth: Dp) {
        val seasonsNums = remember(seasons) { seasons.map { it.number }.toImmutableList() }
        // -1 leaves no season position selected.
        val seasonSelected = remember { mutableIntStateOf(-1) }
        // Remembered once, so the placeholder item keeps the same key across recompositions.
        val placeholderKey = remember { SystemClock.elapsedRealtime().toInt() }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            Seasons(seasonsNums, seasonSelected, null)
            Spacer(modifier = Modifier.height(16.dp))
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // A single blank item of card width stands in for the episode row until content
                // arrives.
                item(key = placeholderKey) {
                    Spacer(modifier = Modifier.width(cardWidth))
                }
            }
        }
    }
}
