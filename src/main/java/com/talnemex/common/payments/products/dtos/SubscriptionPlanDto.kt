/*
 * Describes one subscription plan from ProductDto.plans; eligible_phase and android_product_id
 * fill eligiblePhase and inAppSku, and every field but id and name may be null.
 */
package com.talnemex.common.payments.products.dtos

import com.google.gson.annotations.SerializedName

data class SubscriptionPlanDto(
    val id: String,
    val name: String,
    val phases: List<PhaseDto>?,
    val description: String?,
    @SerializedName("short_description")
    val shortDescription: String?,
    @SerializedName("eligible_phase")
    val eligiblePhase: PhaseDto?,
    @SerializedName("android_product_id")
    val inAppSku: String?
)
