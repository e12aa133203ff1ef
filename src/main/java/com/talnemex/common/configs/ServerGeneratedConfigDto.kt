/*
 * Holds server-sent options, a conflicting-plan cancellation flag and pagination settings, either
 * possibly absent.
 */
package com.talnemex.common.configs

import com.google.gson.annotations.SerializedName

data class ServerGeneratedConfigDto(
    @SerializedName("cancel_conflicting_plans") val cancelConflictingPlans: Boolean?,
    val pagination: PaginationDto?,
)
