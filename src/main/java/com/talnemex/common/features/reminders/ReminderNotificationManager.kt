/*
 * Schedules, cancels and observes program reminders as WorkManager one-time jobs. addReminder and
 * removeReminder resolve the app context and deeplink scheme, then enqueue or cancel work tagged
 * with the event id plus a shared reminder tag. toggleReminder picks between them. Each change
 * pings changeSignal. observeEventsIdsWithReminders uses that signal to re-subscribe to the tagged
 * work list and turn it into the set of event ids whose reminders are still pending or running.
 */
package com.talnemex.common.features.reminders

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import base.AppContextHolder
import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.content.events.items.ProgramEventInfoItem
import com.talnemex.difflist.Identifiable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.minutes
import kotlin.time.DurationUnit
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart

object ReminderNotificationManager {
    private val applicationContext = AppContextHolder.get().applicationContext

    private fun scheduleReminder(
        eventItem: ProgramEventInfoItem,
        deeplinkScheme: String,
        context: Context,
    ): Boolean {
        AnalyticsSender.sendEvent(
            AnalyticEvents.notification(eventItem.channelId)
        )
        // Formats the start time as hours and minutes in the device locale for the notification
        // text; e.g. a 21:30 start on channel X fills the string resource with "21:30" and X.
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val description = context.getString(
            StringResources.reminder_notification_description,
            timeFormat.format(eventItem.startAt),
            eventItem.channelName
        )

        val inputData = Data.Builder()
            .putString("name", eventItem.name)
            .putString("description", description)
            .putString("deeplink", "$deeplinkScheme://channels/${eventItem.channelId}")

        // The reminder fires five minutes before the program starts.
        val delay = eventItem.startAt.time - System.currentTimeMillis() - 5.minutes.toLong(DurationUnit.MILLISECONDS)

        // The delay computed above feeds setInitialDelay; e.g. a start 60 minutes away gives
        // 3,600,000 − 300,000 = 3,300,000 ms.
        val builder = OneTimeWorkRequestBuilder<ReminderWorker>()
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .setInputData(inputData.build())

        // The event id tag lets cancelReminder find this job and lets the observer map work back
        // to events; the shared tag is what getWorkInfosFlow queries.
        val tag = eventItem.id
        val workRequest = builder
            .addTag(tag)
            .addTag("REMINDER_WORKER")
            .build()

        val workManager = WorkManager.getInstance(context)
        workManager.enqueue(workRequest)
        // tryEmit never suspends; with the one-slot buffer and DROP_LATEST, a signal arriving
        // while one is still pending is dropped, which loses nothing since signals carry no data.
        changeSignal.tryEmit(Unit)
        return true
    }

    private fun getWorkInfosFlow(context: Context): Flow<List<WorkInfo>> {
        return WorkManager.getInstance(context).getWorkInfosByTagFlow("REMINDER_WORKER")
    }

    /**
     * Example: enqueued work tagged {REMINDER_WORKER, e42} with events [e42, e7] yields {e42};
     * finished, cancelled or failed work and tags matching no event are ignored.
     */
    private fun getEventsIdsWithReminders(events: List<Identifiable>): Flow<Set<String>> =
        getWorkInfosFlow(applicationContext)
            .mapLatest { workInfos ->
                workInfos
                    .asSequence()
                    .filter { it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.RUNNING }
                    .map { it.tags }
                    .flatten()
                    .filter { tag -> events.any { event -> event.id == tag } }
                    .toSet()
            }
            .distinctUntilChanged()

    private fun cancelReminder(eventItem: ProgramEventInfoItem, context: Context): Boolean {
        val workManager = WorkManager.getInstance(context)
        // Cancels every job carrying the event id tag, so jobs from repeated adds are removed
        // together.
        workManager.cancelAllWorkByTag(eventItem.id)
        changeSignal.tryEmit(Unit)
        return true
    }

    fun addReminder(eventItem: ProgramEventInfoItem): Boolean {
        // Until config is loaded the scheme falls back to an empty string.
        val deeplinkScheme = if (RepositoryHolder.configRepository.isConfigLoaded) {
            RepositoryHolder.configRepository.baseConfig.deeplinkScheme
        } else {
            ""
        }
        return scheduleReminder(eventItem, deeplinkScheme, applicationContext)
    }

    /**
     * Observe program reminders state.
     * Returns a flow of program reminders IDs.
     *
     * @param events list of events to observe, if reminder ID belongs to one of the events, it will become visible.
     */
    fun observeEventsIdsWithReminders(events: List<Identifiable>): Flow<Set<String>> = changeSignal
        .onStart { emit(Unit) }
        .flatMapLatest {
            // onStart makes the first subscription read the work state at once; each later signal
            // restarts this inner flow through flatMapLatest, dropping the previous subscription.
            getEventsIdsWithReminders(events)
        }
        .distinctUntilChanged()

    fun removeReminder(eventItem: ProgramEventInfoItem): Boolean {
        return cancelReminder(eventItem, applicationContext)
    }

    fun toggleReminder(eventItem: ProgramEventInfoItem): Boolean {
        // Decides from the item's hasReminder flag rather than querying WorkManager, so the result
        // depends on the caller keeping that flag current.
        return if (eventItem.hasReminder) {
            removeReminder(eventItem)
        } else {
            addReminder(eventItem)
        }
    }

    // Emits whenever reminders are added or removed so observers re-read the work state.
    private val changeSignal = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )
}
