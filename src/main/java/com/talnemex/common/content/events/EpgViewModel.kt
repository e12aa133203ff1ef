package com.talnemex.common.content.events

import androidx.lifecycle.ViewModel
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.channels.ObserveChannelDetailsState
import com.talnemex.common.content.events.items.DaysRange
import com.talnemex.common.ui.pagestate.PageStateHandler
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import toothpick.Scope
import toothpick.ktp.KTP

@OptIn(ExperimentalCoroutinesApi::class)
class EpgViewModel(val scope: Scope = KTP.openRootScope().openSubScope(EpgViewModel::class)) : ViewModel() {
    private val channelIndexFlow = MutableStateFlow(0)
    private val epgDaysFlow = MutableStateFlow(DaysRange.emptyDaysRange)

    /**
     * An empty channel list emits no state, since there is no channel to select.
     */
    private val stateFlow = RepositoryHolder.allChannelsRepository()
        .filter { it.isNotEmpty() }
        // keeps the selected index within the bounds of the list
        .combine(channelIndexFlow) { channels, channelIndex -> channels to channelIndex.coerceIn(0, channels.size - 1) }
        .flatMapLatest { (channels, channelIndex) ->
            val observeChannelDetailsState = scope.getInstance(ObserveChannelDetailsState::class.java)
            // The visible range resets on every new channel or list, so days from the previous
            // channel are not requested for the new one.
            epgDaysFlow.value = DaysRange.emptyDaysRange
            // flatMapLatest cancels the previous channel's EPG observation, so only the selected
            // channel emits states.
            observeChannelDetailsState.observeEpg(channels[channelIndex].id, epgDaysFlow).map { channelDetails ->
                EpgState(channels.toImmutableList(), channelDetails, channelIndex)
            }
        }

    val stateHandler = PageStateHandler(stateFlow)

    /**
     * The index is stored as given; out-of-range values are clamped only when combined
     * with the channel list.
     */
    fun onChannelSelect(index: Int) {
        channelIndexFlow.value = index
    }

    /**
     * The range is replaced, not merged; each call defines the whole window that observeEpg
     * requests.
     */
    fun visibleDays(daysRange: DaysRange) {
        epgDaysFlow.value = daysRange
    }
}
