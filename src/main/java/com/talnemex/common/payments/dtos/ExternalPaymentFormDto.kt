/*
 * Carries an external payment form's URL, plan, username and browser flag, parsed by Gson.
 */
package com.talnemex.common.payments.dtos

import com.google.gson.annotations.SerializedName

class ExternalPaymentFormDto(
    val url: String,
    @SerializedName("plan_id") val planId: String,
    val username: String,
    val externalBrowser: Boolean
)
