package com.talnemex.common.content.events.items

/**
 * Holds information for day scrolling
 * @property eventIndexesRange - range of event indexes
 * @property indexToScroll - index of the event to scroll to
 */
data class DayScrollInfo(val eventIndexesRange: IntRange, val indexToScroll: Int)
