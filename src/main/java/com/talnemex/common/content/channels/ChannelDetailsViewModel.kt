/*
 * Backs a channel's details page. The channel id and epgDaysFlow feed ObserveChannelDetailsState,
 * and PageStateHandler turns the resulting flow into page state. Subscription calls are delegated
 * to the injected SubscribeHandler. User actions go straight to shared managers: the favorite
 * toggle to the favorites manager and reminders to the reminder notification manager. A click on a
 * schedule item either toggles a reminder or opens event details with autoplay on.
 */
package com.talnemex.common.content.channels

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.auth.config.license.SentenceWithLinks
import com.talnemex.common.content.base.IRelatedContextViewModel
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.DaysRange
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.content.watchAvailability.IWatchAvailabilityHandler
import com.talnemex.common.helpers.payment.SubscribeHandler
import com.talnemex.common.player.PlayerController
import com.talnemex.common.player.RelatedContentContext
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.common.utils.FlowUtils
import kotlinx.coroutines.flow.MutableStateFlow
import toothpick.Scope
import toothpick.ktp.extension.getInstance

class ChannelDetailsViewModel(
    scope: Scope,
    val id: String,
    val autoplay: Boolean,
    override val relatedContentContext: RelatedContentContext?,
    subscribeHandler: SubscribeHandler = scope.getInstance()
) : ViewModel(),
    ISubscribeHandler by subscribeHandler,
    IWatchAvailabilityHandler,
    IRelatedContextViewModel {

    override val eventEulaAcceptanceRequired = FlowUtils.eventFlow<SentenceWithLinks>()
    override val eventEulaAccepted = FlowUtils.eventFlow<Unit>()

    private val observeChannelDetailsState: ObserveChannelDetailsState = scope.getInstance()

    /**
     * Starts empty, and is passed as a flow to the state observation, so values set here later
     * reach it.
     */
    val epgDaysFlow = MutableStateFlow(DaysRange.emptyDaysRange)
    val stateHandler = PageStateHandler(observeChannelDetailsState(id, epgDaysFlow))

    override fun ageConfirmationDeclined() {
        // Falls back to default content only when playback is not active, so a player that is
        // already playing keeps its content.
        if (!isPlayerReadyToWatch()) {
            PlayerController.openDefaultContent()
        }
    }

    override fun restartWatchAvailability() {
        observeChannelDetailsState.restartWatchAvailability()
    }

    fun toggleBookmark(channelDetails: ChannelDetailsItem) {
        val favoritesManager = ManagerHolder.favoritesManager
        val contentId = channelDetails.playableInfo.content.identity
        // A null favorite flag counts as not favorite, so the toggle adds the channel.
        if (channelDetails.isFavorite == true) {
            favoritesManager.removeFromFavorites(contentId)
        } else {
            favoritesManager.addToFavorites(contentId, channelDetails.info.slug)
        }
    }

    fun toggleReminder(event: ProgramEventItem) {
        ManagerHolder.reminderNotificationManager.toggleReminder(event.info)
    }

    /**
     * The icon of a program in the channel's schedule: a coming one toggles its reminder, a
     * catch-up one opens its details, which play it.
     */
    fun onEventClick(event: ProgramEventItem, navController: NavController, state: ChannelDetailState) {
        // The future check comes first, so a future event never navigates, whatever its type. Past
        // events that are not catch-up do nothing.
        if (event.isFuture) {
            toggleReminder(event)
        } else if (event.type == EventType.CATCHUP) {
            navController.navigate(
                res.ViewIds.EVENT_DETAILS,
                bundleOf("id" to event.id, "channelId" to state.channelDetails.id, "autoplay" to true)
            )
        }
    }

    fun isPlayerReadyToWatch() = observeChannelDetailsState.player.isPlaybackActive()
}
