/*
 * Renders the seasons list of a series details screen and keeps it in sync with the view model's
 * state flow. Each emitted state replaces the remembered pair of seasons and next episode id,
 * which recomposes SeriesDetailsPageFragmentSeasons. It then passes the state's playable info to
 * the playback holder as series content.
 */
package com.talnemex.smartphone.screens.contentDetails.series

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.series.items.SeasonItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.collectLatest

internal class SeriesDetailsPageContent(private val fragment: SeriesDetailsPageFragment) {
  @Composable
  operator fun invoke() {
    // Starts as an empty list with no next episode id, so the seasons view can render before the
    // first state arrives.
    var seasonsWithNextEpisodeId by remember {
      mutableStateOf<Pair<ImmutableList<SeasonItem>, String?>>(emptyList<SeasonItem>().toImmutableList() to null)
    }

    BoxWithConstraints(Modifier.fillMaxSize()) {
      SeriesDetailsPageFragmentSeasons(
        fragment = fragment,
        seasonsState = seasonsWithNextEpisodeId,
      )
    }
    // Keyed on Unit, so collection starts once when this enters composition and is cancelled when
    // it leaves; collectLatest drops handling of a state once a newer one arrives.
    LaunchedEffect(key1 = Unit) {
      fragment.contentViewModel.stateHandler.state.collectLatest { state ->
        seasonsWithNextEpisodeId =
          state.item.seasons.toImmutableList() to state.item.nextEpisodeId
        fragment.contentViewModel.playbackHolder
          .setParentOrContentIdentity(
            state.playableInfo,
            ContentType.SERIES
          )
      }
    }
  }
}
