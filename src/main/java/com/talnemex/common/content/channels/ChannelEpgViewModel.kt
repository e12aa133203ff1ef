/*
 * Backs a channel's schedule-only screen. The channel id and epgDaysFlow, which starts empty, feed
 * ObserveChannelDetailsState.observeEpg, and PageStateHandler turns that flow into page state.
 */
package com.talnemex.common.content.channels

import androidx.lifecycle.ViewModel
import com.talnemex.common.content.events.items.DaysRange
import com.talnemex.common.ui.pagestate.PageStateHandler
import kotlinx.coroutines.flow.MutableStateFlow
import toothpick.Scope
import toothpick.ktp.extension.getInstance

class ChannelEpgViewModel(
    scope: Scope,
    val id: String
) : ViewModel() {

    private val observeChannelDetailsState: ObserveChannelDetailsState = scope.getInstance()

    val epgDaysFlow = MutableStateFlow(DaysRange.emptyDaysRange)
    val stateHandler = PageStateHandler(observeChannelDetailsState.observeEpg(id, epgDaysFlow))
}
