/*
 * Whether catchup is available, plus an optional period that may be absent.
 */
package com.talnemex.common.content.events.dto

class CatchupAvailabilityDto(
    val available: Boolean,
    val period: PeriodDto?,
)
