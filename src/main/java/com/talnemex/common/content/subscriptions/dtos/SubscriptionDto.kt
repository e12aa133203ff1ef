package com.talnemex.common.content.subscriptions.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.common.payments.products.dtos.NestedProductDto
import com.talnemex.common.payments.products.dtos.PhaseDto

/**
 * @property id - user subscription id
 * @property expiresAt - date when subscription will expire
 * @property status - user subscription status
 * @property plan - tariff plan for subscription
 * @property phase - current phase for subscription
 * @property nextPhase - next phase for subscription
 * @property autorenew - autorenew information
 * @property cancellable - does user have a possibility to cancel this subscription
 * @property accessGranted - does user have access to platform content
 */
data class SubscriptionDto(
    val id: String,
    @SerializedName("expires_at")
    val expiresAt: String?,
    val status: String?,
    val plan: NestedProductDto,
    val phase: PhaseDto?,
    @SerializedName("next_phase")
    val nextPhase: PhaseDto?,
    val autorenew: AutorenewDto?,
    val cancellable: Boolean,
    @SerializedName("access_granted")
    val accessGranted: Boolean
)
