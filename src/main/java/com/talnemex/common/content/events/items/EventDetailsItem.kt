/*
 * Groups an event with its catchups, its future events and its program, and picks one of two
 * playback sources by event type.
 */
package com.talnemex.common.content.events.items

import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.base.WithPlayableContentInfo
import com.talnemex.common.content.events.EventType
import com.talnemex.difflist.Identifiable
import java.util.Date

data class EventDetailsItem(
    val info: ProgramEventItem,
    val availableCatchups: List<ProgramEventItem>,
    val futureEvents: List<ProgramEventItem>,
    val program: ProgramInfoItem,
    val catchupPlayableInfo: PlayableContentInfo?,
    val channelPlayableInfo: PlayableContentInfo?
) : Identifiable, WithPlayableContentInfo {
    override val id = info.id

    /**
     * Set once at construction. Catchup events use the catchup source, current events use the
     * channel, and any other type is not playable.
     */
    override val playableInfo: PlayableContentInfo? = when (info.type) {
        EventType.CATCHUP -> catchupPlayableInfo
        EventType.CURRENT -> channelPlayableInfo
        else -> null
    }

    /**
     * copy runs the constructor again, so playableInfo follows the updated type.
     */
    fun copyWithValidType(now: Date): EventDetailsItem = copy(
        info = info.copyWithValidType(now)
    )
}
