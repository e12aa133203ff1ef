/*
 * A length given as a number plus a unit string, kept unparsed.
 */
package com.talnemex.common.content.events.dto

data class PeriodDto(
    val value: Int,
    val unit: String
)
