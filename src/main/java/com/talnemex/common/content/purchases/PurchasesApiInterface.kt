/*
 * Declares the Retrofit call that pages through purchased or active purchases sorted by expiry,
 * expanding the PURCHASE_FIELDS resources for both purchase kinds.
 */
package com.talnemex.common.content.purchases

import com.talnemex.common.api.response.ListItemsResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface PurchasesApiInterface {

    @GET("/v4/purchases?sort=expires_at&expand[tvod_purchase]=$PURCHASE_FIELDS&expand[est_purchase]=$PURCHASE_FIELDS&filter[status_in]=purchased,active")
    suspend fun get(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int
    ): ListItemsResponse<PurchaseDto>

    companion object {
        // Must stay a const so it can be spliced into the @GET annotation string.
        const val PURCHASE_FIELDS = "resource,resource.slug,resource.images,resource.genres,resource.series,resource.series.images"
    }
}
