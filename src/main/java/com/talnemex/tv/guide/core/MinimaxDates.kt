package com.talnemex.tv.guide.core

import java.util.Date

/**
 * Time edges for the start and end of the EPG window.
 */
data class MinimaxDates(
    val startThreshold: Date = Date(0),
    val startRequest: Date = Date(0),
    val endThreshold: Date = Date(Long.MAX_VALUE),
    val endRequest: Date = Date(Long.MAX_VALUE)
)
