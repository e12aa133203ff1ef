/*
 * Drives the program details screen. A PageStateHandler collects ObserveProgramDetailsState for
 * the given event id. One-shot event flows tell the UI to open a catch-up event or go to a
 * channel. Subscription calls go to the injected SubscribeHandler, reminders go to the reminder
 * manager in ManagerHolder, and restarting watch availability is passed on to
 * ObserveProgramDetailsState.
 */
package com.talnemex.common.content.programs

import androidx.lifecycle.ViewModel
import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.auth.config.license.SentenceWithLinks
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.content.base.IRelatedContextViewModel
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.content.watchAvailability.IWatchAvailabilityHandler
import com.talnemex.common.helpers.payment.SubscribeHandler
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.common.utils.FlowUtils
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.catch
import toothpick.Scope
import toothpick.ktp.extension.getInstance

class ProgramDetailsViewModel(
    scope: Scope,
    val programEventId: String,
    val channelId: String? = null,
    val autoplay: Boolean = false,
    subscribeHandler: SubscribeHandler = scope.getInstance(),
) : ViewModel(),
    ISubscribeHandler by subscribeHandler,
    IWatchAvailabilityHandler,
    IRelatedContextViewModel {

    override val relatedContentContext: Nothing? = null

    override val eventEulaAcceptanceRequired = FlowUtils.eventFlow<SentenceWithLinks>()
    override val eventEulaAccepted = FlowUtils.eventFlow<Unit>()

    val eventNavigateToEvent = FlowUtils.eventFlow<String>()
    val channelToNavigate = FlowUtils.eventFlow<String>()

    /**
     * Each format uses the device locale captured when the view model is built, so a later locale
     * change does not reach them.
     */
    val eventDateFormat = SimpleDateFormat("E, d MMMM, H:mm", Locale.getDefault())
    val programDateFormat = SimpleDateFormat("d MMMM", Locale.getDefault())
    val programDateTimeFormat = SimpleDateFormat("d MMMM, H:mm", Locale.getDefault())
    val simpleTimeFormat = SimpleDateFormat("H:mm", Locale.getDefault())

    // On an API error the screen falls back to the channel
    val stateHandler = PageStateHandler(
        loadStateFlow = ObserveProgramDetailsState(programEventId).catch { e ->
            if (e is ApiError) channelToNavigate.emit(channelId ?: "") else throw e
        },
    )

    /**
     * The future check runs first, so a future catch-up event only toggles its reminder. A past
     * catch-up event emits its id for navigation, and a past event of any other type does nothing.
     */
    fun onEventIconClick(event: ProgramEventItem) {
        if (event.isFuture) {
            toggleReminder(event)
        } else if (event.type == EventType.CATCHUP) {
            eventNavigateToEvent.tryEmit(event.id)
        }
    }

    private fun toggleReminder(item: ProgramEventItem) {
        ManagerHolder.reminderNotificationManager.toggleReminder(item.info)
    }

    override fun restartWatchAvailability() {
        ObserveProgramDetailsState.restartWatchAvailability()
    }
}
