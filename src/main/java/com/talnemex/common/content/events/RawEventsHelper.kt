/*
 * Finds the time span of a list of raw events through EventTimes.
 */
package com.talnemex.common.content.events

import com.talnemex.common.content.events.items.RawEventItem
import com.talnemex.tv.guide.core.EventTimes
import java.util.Date

object RawEventsHelper {
    /**
     * The !! throws NullPointerException whenever EventTimes yields null.
     */
    fun findEventsMinStartTime(events: List<RawEventItem>): Date =
        EventTimes.earliestEventStart(events, RawEventItem::startAt)!!

    fun findEventsMaxEndTime(events: List<RawEventItem>): Date =
        EventTimes.latestEventEnd(events, RawEventItem::endAt)!!
}
