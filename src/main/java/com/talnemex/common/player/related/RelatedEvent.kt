/*
 * Fetches one event's details by id from the shared events repository.
 */
package com.talnemex.common.player.related

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.events.items.EventDetailsItem

internal suspend fun relatedEvent(id: String): EventDetailsItem {
    return RepositoryHolder.eventsRepository.getEvent(id)
}
