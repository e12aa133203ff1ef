/*
 * Declares the Retrofit endpoints for card collections, their items, plain card lists and card
 * mutations. Retrofit builds each request from these annotations: it appends @Query and @QueryMap
 * values to any query string already in the path and skips headers whose value is null.
 */
package com.talnemex.common.content.cards

import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.content.cardCollection.CardCollectionDto
import com.talnemex.common.content.cards.mutations.CardMutationsDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface CardsApiInterface {
    /**
     * This relative path resolves under the base URL's path, unlike the leading-slash paths below,
     * which resolve from the host root. Returning Response lets callers read the status, such as
     * 304 when the ETag or date headers match.
     */
    @GET("v3/card_collection_items.json?sort=relevance")
    suspend fun getCardCollectionItems(
        @Query("filter[collection_id_eq]") collectionId: String,
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
        @QueryMap options: Map<String, String>,
        @Header("If-None-Match") ifNoEtagMatch: String? = null,
        @Header("If-Modified-Since") ifModifiedSince: String? = null,
    ): Response<ListItemsResponse<CardDto>>

    @GET("/v3/card_collections/{id}" + "?expand[card_collection]=search_filters_group.items")
    suspend fun getCollection(
        @Path("id") id: String,
        @Header("If-None-Match") ifNoEtagMatch: String? = null,
        @Header("If-Modified-Since") ifModifiedSince: String? = null,
    ): Response<OneItemResponse<CardCollectionDto>>

    /**
     * Returning the body directly makes Retrofit throw HttpException on a non-2xx status.
     */
    @GET("/v3/cards?sort=relevance")
    suspend fun getCards(
        @Query("card_config_preset") cardConfigPreset: String,
        @Query("filter[resource_type_in]") resourceType: String,
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
    ): ListItemsResponse<CardDto>

    @GET("v3/card_mutations")
    suspend fun getCardMutations(
        @QueryMap options: Map<String, String>,
        @Query("filter[id_in]") cardsIds: String,
        @Query("filter[from]") userId: String,
        @Query("filter[to]") eventType: String,
    ): ListItemsResponse<CardMutationsDto>
}
