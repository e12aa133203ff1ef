/*
 * Describes one promo, whose kind comes from the private object field and is read only through
 * promoType.
 */
package com.talnemex.common.payments.products.dtos

import com.google.gson.annotations.SerializedName

data class PromoInfoDto(
    @SerializedName("object")
    private val obj: String,
    val id: String,
    @SerializedName("duration_value")
    val durationValue: Int,
    @SerializedName("duration_unit")
    val durationUnit: String,
    val percents: Int
) {
    enum class PromoType(val type: String) {
        FREE_ACCESS("free_access_promo"),
        DISCOUNT("discount_promo")
    }

    /**
     * Scans PromoType in declaration order and returns the entry whose type equals obj, or null
     * for any value it does not list.
     */
    fun promoType(): PromoType? {
        for (value in PromoType.values()) {
            if (value.type == obj)
                return value
        }
        return null
    }
}
