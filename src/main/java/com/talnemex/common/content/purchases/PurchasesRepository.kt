/*
 * Fetches one page of purchases and turns the response into an ItemsChunk of Purchase items.
 */
package com.talnemex.common.content.purchases

import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.api.PaginationParams
import app.paging.ItemsChunk
import toothpick.InjectConstructor

@InjectConstructor
class PurchasesRepository {

    suspend fun get(params: PaginationParams): ItemsChunk<PaginationParams, Purchase> {
        val response = ApiSet.purchases.get(params.offset, params.limit)
        // The copy lambda builds params with a new offset from mapResponseToChunk, and each DTO is
        // mapped through Purchase.from.
        return ApiUtils.mapResponseToChunk(
            response,
            params,
            { copy(offset = it) },
            { Purchase.from(it) }
        )
    }
}
