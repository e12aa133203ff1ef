@file:JvmName("EventsByDayKt")

package com.talnemex.common.content.events.items

import com.talnemex.common.content.events.EventType

/**
 * Returns first event of type [EventType.CURRENT] from [List<EventsByDay>.findProgramEvent]
 */
fun List<EventsByDay>.findLiveCurrentEvent(): ProgramEventItem? = findProgramEvent { it.type == EventType.CURRENT }

/**
 * Returns first event which matches the given [predicate] from list of [List<EventsByDay>]
 */
fun List<EventsByDay>.findProgramEvent(predicate: (ProgramEventItem) -> Boolean): ProgramEventItem? =
    asSequence().mapNotNull { it.events }.mapNotNull { it.find(predicate) }.firstOrNull()

/**
 * Extra list slot taken by a day delimiter.
 */
const val DAY_DELIMITER_AMOUNT: Int = 1
/**
 * Index value meaning no selection.
 */
const val NOT_SELECTED: Int = -1
