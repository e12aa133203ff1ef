/*
 * Immutable holder for the fields of a user availability check result.
 */
package com.talnemex.common.api.auth.dtos

class UserAvailabilityDto(
        val available: Boolean,
        val format: String,
        val type: String,
        val restricted: Boolean,
        val message: String
)
