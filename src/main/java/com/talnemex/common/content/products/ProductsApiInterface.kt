/*
 * Declares the Retrofit suspend endpoints for the product catalog, product id lists, product
 * content items and the user's subscriptions, all paged through offset and limit query parameters.
 * The shared field and expand query strings in the companion are const vals, so they can be
 * spliced into annotation URLs at compile time. Endpoints that return Response take If-None-Match
 * and If-Modified-Since headers, so callers can make conditional requests and read the status and
 * headers themselves. The endpoints that return a bare body throw instead when the HTTP status is
 * not successful. Retrofit leaves out any query or header whose argument is null.
 */
package com.talnemex.common.content.products

import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.content.base.dtos.ItemIdDto
import com.talnemex.common.content.cards.CardDto
import com.talnemex.common.content.subscriptions.dtos.SubscriptionDto
import com.talnemex.common.payments.products.dtos.IdDto
import com.talnemex.common.payments.products.dtos.ProductDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ProductsApiInterface {
    /**
     * The fixed URL already carries the PRODUCT field and expand list. The id is filled into the
     * path, and catalog_promo_id is only sent when it is non-null.
     */
    @GET("/v1/subscriptions/products/{id}.json?$PRODUCT")
    suspend fun getProductById(
        @Path("id") productId: String,
        @Query("catalog_promo_id") catalogPromoId: String? = null
    ): OneItemResponse<ProductDto>

    /**
     * fields[product]=id trims each product down to its id, so this call returns only ids of base
     * products linked to the given resource.
     */
    @GET("/v1/subscriptions/products?filter[type_in]=base&sort=relevance&fields[product]=id")
    suspend fun getProductIdsByContent(
        @Query("filter[resource_id_in]") contentId: String,
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int
    ): ListItemsResponse<IdDto>

    /**
     * All three filters are optional. With none set, the call returns a plain relevance-sorted
     * page of all base products.
     */
    @GET("/v1/subscriptions/products?filter[type_in]=base&sort=relevance&$PRODUCT")
    suspend fun getProducts(
        @Query("filter[included_add_on_products_id_in]") includedAddonProductIds: String? = null,
        @Query("filter[resource_id_in]") resourceIds: String? = null,
        @Query("filter[id_in]") ids: String? = null,
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int
    ): ListItemsResponse<ProductDto>

    /**
     * Uses the same filters as getProducts but returns ids only, wrapped in Response so a
     * not-modified reply can be told apart from a fresh page.
     */
    @GET("/v1/subscriptions/products?filter[type_in]=base&sort=relevance&fields[product]=id")
    suspend fun getProductsIds(
        @Query("filter[included_add_on_products_id_in]") includedAddonProductIds: String? = null,
        @Query("filter[resource_id_in]") resourceIds: String? = null,
        @Query("filter[id_in]") ids: String? = null,
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
        @Header("If-None-Match") ifNoneMatch: String? = null,
        @Header("If-Modified-Since") ifModifiedSince: String? = null,
    ): Response<ListItemsResponse<ItemIdDto>>

    /**
     * Retrofit repeats filter[resource_type_in] once for each element of types. queryMap appends
     * any further parameters the caller supplies.
     */
    @GET("/v3/subscriptions/products_items?sort=relevance")
    suspend fun getProductCardsItems(
        @Query("filter[product_id_eq]") productId: String,
        @Query("filter[resource_type_in]") types: List<String>,
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
        @QueryMap queryMap: Map<String, String>,
        @Header("If-None-Match") ifNoneMatch: String? = null,
        @Header("If-Modified-Since") ifModifiedSince: String? = null,
    ): Response<ListItemsResponse<CardDto>>

    /**
     * Expands each subscription's plan, product, phases and autorenew data, while limiting the
     * product and plan fields to a few ids and names.
     */
    @GET("/v3/subscriptions.json?expand[subscription]=plan.product,phase,next_phase,autorenew&fields[product]=id,name&fields[plan]=id,product")
    suspend fun getSubscriptions(
        @Query("page[limit]") limit: Int,
        @Query("page[offset]") offset: Int,
        @Header("If-None-Match") ifNoneMatch: String? = null,
        @Header("If-Modified-Since") ifModifiedSince: String? = null,
    ): Response<ListItemsResponse<SubscriptionDto>>

    /**
     * Unlike the other listing calls, promoId is required here, and the marker filter is dropped
     * when null.
     */
    @GET("/v1/subscriptions/products.json?filter[type_in]=base&sort=relevance&$PROMO_PRODUCT")
    suspend fun promoProducts(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
        @Query("catalog_promo_id") promoId: String,
        @Query("filter[markers_include]")
        marker: String? = null
    ): ListItemsResponse<ProductDto>

    companion object {
        // Expands more relations than PRODUCT, including add-ons and search filter items, and sets
        // no fields restriction.
        const val PROMO_PRODUCT =
            "expand[product]=plans,included_add_on_products,product_features,product_features.images,images,plans,plans.eligible_phase,plans.phases,plans.phases.promos,search_filters_group.items"

        // Restricts product fields to the page texts and markers, keeps only the name of each
        // feature, and expands features, images and plans with their phases and promos.
        const val PRODUCT =
            "fields[product]=id,name,description,subscription_page_title,subscription_page_subtitle,subscription_page_description_header,subscription_page_description,subscription_page_footer,markers&fields[product_feature]=name&expand[product]=product_features,product_features.images,images,plans,plans.phases,plans.phases.promos,plans.eligible_phase"
    }
}
