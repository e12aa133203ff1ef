/*
 * Pairs a cast role string with an optional person parsed from JSON.
 */
package com.talnemex.common.content.base.dtos

data class CastMemberDto(
    val role: String,
    val person: PersonDto?
)
