/*
 * Gson-mapped shape of a purchase record as read by Purchase.from: the expiry string, the access
 * period, and the purchased resource with its type under the "object" key and its parent series
 * for seasons. Purchase.from skips records whose resource or access period is null.
 */
package com.talnemex.common.content.purchases

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.base.dtos.ItemWithNameDto
import com.talnemex.common.content.images.ImageDto

class PurchaseDto(
    @SerializedName("expires_at") val expiresAt: String?,
    @SerializedName("access_period") val accessPeriod: PeriodDto?,
    val resource: ResourceDto?,
    val status: String
) {

    class PeriodDto(
        val value: Int?,
        val unit: String
    )


    class SeriesDto(
        val id: String,
        val name: String?,
        val images: List<ImageDto>?
    )

    class ResourceDto(
        val id: String,
        val slug: String,
        val name: String?,
        val number: Int?,
        val images: List<ImageDto>?,
        @SerializedName("object") val type: String,
        val series: SeriesDto?,
        val genres: List<ItemWithNameDto>?
    )
}
