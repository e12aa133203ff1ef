/*
 * Declares reminder operations: a stream of the ids, among the given events, that have reminders,
 * and suspending add and delete calls that each report a Boolean result.
 */
package com.talnemex.common.content.events.reminders

import com.talnemex.common.content.events.items.ProgramEventInfoItem
import com.talnemex.difflist.Identifiable
import kotlinx.coroutines.flow.Flow

interface RemindersManagerInterface {
    fun observeEventsIdsWithReminders(events: List<Identifiable>): Flow<Set<String>>
    suspend fun addReminder(event: ProgramEventInfoItem): Boolean
    suspend fun deleteReminder(event: ProgramEventInfoItem): Boolean
}
