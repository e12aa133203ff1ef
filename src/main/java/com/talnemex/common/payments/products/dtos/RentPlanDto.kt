/*
 * Describes one rental plan; the JSON keys access_period and duration fill availableForDuration
 * and startWatchingInPeriod, and phases, unlike in SubscriptionPlanDto, cannot be null.
 */
package com.talnemex.common.payments.products.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.events.dto.PeriodDto

data class RentPlanDto(
    val id: String,
    val name: String?,
    @SerializedName("access_period")
    val availableForDuration: PeriodDto,
    @SerializedName("duration")
    val startWatchingInPeriod: PeriodDto,
    val phases: List<PhaseDto>,
    val type: String,
    val quality: String?
)
