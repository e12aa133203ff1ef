/*
 * Gson-mapped best-price result: the resources, a count, and a price read from the billing_price
 * key, which may be absent.
 */
package com.talnemex.common.payments.products.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.base.ItemWithId

class BestPriceDto(
    val resources: List<ItemWithId>,
    val count: Int,
    @SerializedName("billing_price")
    val price: PriceDto?
) {
    class PriceDto(val money: MoneyDto)
}
