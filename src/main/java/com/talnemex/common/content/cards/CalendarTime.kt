package com.talnemex.common.content.cards

import java.util.Calendar

/**
 * Runs [block] on a Calendar set to the current time (to be set by the block) and returns its result.
 */
internal fun <T> getTimeWithCalendar(block: Calendar.() -> T): T = Calendar.getInstance().block()
