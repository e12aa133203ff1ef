package com.talnemex.common.content.sport.dtos

/**
 * Venue of a match; both title and city may be null.
 */
class StadiumDto(
    val title: String?,
    val city: String?
)
