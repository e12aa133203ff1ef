/*
 * Holds the state of a match details screen. contentState starts as Loading for matchId and is
 * then fed by a coroutine that observes the match through ObservePlayerContentMatch. tryLoadPage
 * starts or restarts that observation, and cancelLoading stops it. Both methods go through
 * loadingJob, so at most one observation runs at a time. Reminder calls go to the shared reminder
 * manager, and subscription handling is delegated to the injected SubscribeHandler.
 */
package com.talnemex.smartphone.screens.matchDetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.events.items.ProgramEventInfoItem
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.helpers.payment.SubscribeHandler
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.common.player.usecases.ObservePlayerContentMatch
import com.talnemex.common.utils.FlowUtils
import com.talnemex.utils.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import toothpick.Scope
import toothpick.ktx.getInstance

class MatchDetailsViewModel(
    scope: Scope,
    val matchId: String,
    private val highlightId: String?,
    private val autoplay: Boolean,
    private val subscribeHandler: SubscribeHandler = scope.getInstance(),
) : ViewModel(), ISubscribeHandler by subscribeHandler {

    /**
     * The running observation, or null when none has been started or after cancelLoading.
     */
    private var loadingJob: Job? = null

    private val observePlayerContentMatch =
        scope.getInstance<ObservePlayerContentMatch>()

    /**
     * Starts as Loading, so collectors have a state before the first match emission arrives.
     */
    val contentState: MutableStateFlow<ContentStatus> =
        FlowUtils.createMutableStateFlow(ContentStatus.Loading(ContentIdentity.match(matchId)))

    fun addReminder(event: ProgramEventInfoItem) {
        val result = ManagerHolder.reminderNotificationManager.addReminder(event)
        Log.debug { "Add reminder result {$result}, event: $event" }
    }

    fun deleteReminder(event: ProgramEventInfoItem) {
        val result = ManagerHolder.reminderNotificationManager.removeReminder(event)
        Log.debug { "Delete reminder result {$result}, event: $event" }
    }

    fun cancelLoading() {
        val job = loadingJob
        if (job != null && job.isActive) {
            job.cancel()
        }
        // Cleared even when the job had already finished, so no stale job reference is kept.
        loadingJob = null
    }

    // Restarts observing the match, cancelling a still running load first.
    fun tryLoadPage() {
        val job = loadingJob
        if (job != null && job.isActive) {
            job.cancel()
        }
        // Launched in viewModelScope, so the observation also ends when the view model is cleared.
        // The upstream flow runs on IO, while contentState is written from the collector.
        loadingJob = viewModelScope.launch {
            observePlayerContentMatch
                .observeMatch(matchId)
                .flowOn(Dispatchers.IO)
                .collectLatest { contentState.value = it }
        }
    }
}
