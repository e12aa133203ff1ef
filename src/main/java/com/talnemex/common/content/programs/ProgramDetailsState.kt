/*
 * Holds what the program details screen shows: the program event, its watch availability and pages
 * of program events grouped by event type. Its id, identity and preview all come from
 * programEvent, so it can be handled like any other content item.
 */
package com.talnemex.common.content.programs

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.base.WithAvailabilityState
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.base.WithPreview
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.EventDetailsItem
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.content.images.Image
import kotlin.Pair

data class ProgramDetailsState(
    val pages: List<Pair<EventType, List<ProgramEventItem>>> = emptyList(),
    val programEvent: EventDetailsItem,
    override val availability: WatchAvailabilityState,
) : WithAvailabilityState,
    WithContentIdentity,
    WithPreview {
    /**
     * These are declared in the body, so equals, hashCode and copy ignore them. A copy with a new
     * programEvent recomputes them.
     */
    override val id: String = programEvent.id
    override val identity: ContentIdentity = ContentIdentity.event(id)
    override val preview: Image? = programEvent.info.preview
}
