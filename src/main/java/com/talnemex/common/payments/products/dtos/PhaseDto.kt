/*
 * One pricing phase: billing and type are required, while duration, promos and the access period
 * (JSON access_period) are nullable.
 */
package com.talnemex.common.payments.products.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.events.dto.PeriodDto

data class PhaseDto(
    val duration: PeriodDto?,
    val billing: BillingDto,
    val promos: List<PromoInfoDto>?,
    @SerializedName("access_period")
    val accessPeriod: PeriodDto?,
    val type: String
)
