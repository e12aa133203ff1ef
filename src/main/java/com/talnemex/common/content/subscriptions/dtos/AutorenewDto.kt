package com.talnemex.common.content.subscriptions.dtos

import com.google.gson.annotations.SerializedName

/**
 * @property autorenewable - current autorenew state
 * @property nextRenewDate - next renew date, optional
 */
data class AutorenewDto(
    val autorenewable: Boolean,
    @SerializedName("next_renew_date")
    val nextRenewDate: String?
)
