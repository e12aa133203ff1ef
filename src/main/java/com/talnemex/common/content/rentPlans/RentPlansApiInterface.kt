/*
 * Declares the Retrofit endpoints for rent plans and for the cards attached to them, both
 * returning list-wrapped responses. Retrofit leaves out any @Query argument passed as null, so a
 * null filter drops that parameter from the request.
 */
package com.talnemex.common.content.rentPlans

import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.content.cards.CardDto
import com.talnemex.common.payments.products.dtos.RentPlanDto
import retrofit2.http.GET
import retrofit2.http.Query

interface RentPlansApiInterface {
    /**
     * @param resourceId id of the content
     * @param catalogPromoId id of the applied promo code, if any
     */
    @GET("/v3/purchases/rent_plans.json?expand[tvod_plan]=phases,phases.promos&expand[est_plan]=phases,phases.promos")
    suspend fun getRentPlans(
        @Query("filter[resource_id_in]") resourceId: String?,
        @Query("catalog_promo_id") catalogPromoId: String? = null
    ): ListItemsResponse<RentPlanDto>

    @GET("/v3/rent_plan_cards.json")
    suspend fun getRentPlansCards(
        @Query("filter[resource_type_in]") types: String?,
        @Query("filter[rent_plan_id_in]") rentPlanId: String?
    ): ListItemsResponse<CardDto>
}
