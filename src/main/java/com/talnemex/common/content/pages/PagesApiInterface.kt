/*
 * Retrofit declaration of the pages endpoints. Three list queries differ only in which page types
 * their type filter includes, and each sends an optional etag as If-None-Match so the server can
 * answer 304. A fourth call fetches a single page by id.
 */
package com.talnemex.common.content.pages

import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.content.pages.dtos.PageDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

internal interface PagesApiInterface {
    companion object {
        /**
         * Page types requested without the search page
         */
        internal const val pageTypesWithoutSearch =
            "built_in_page,main_page,epg_page,subscribe_page,content_page,competition_page,web_page,single_card_collection_page,personal_page"
    }

    /**
     * Appends search_page to the shared type list, so this query returns the search page among all
     * other pages.
     */
    @GET("/v4/pages.json?sort=relevance&filter[type_in]=$pageTypesWithoutSearch,search_page")
    suspend fun pages(@Header("If-None-Match") etag: String? = null): Response<ListItemsResponse<PageDto>>

    /**
     * Used when search sits in the toolbar; the search page is then requested separately through
     * searchPage.
     */
    @GET("/v4/pages.json?sort=relevance&filter[type_in]=$pageTypesWithoutSearch")
    suspend fun pagesWithoutSearch(@Header("If-None-Match") etag: String? = null): Response<ListItemsResponse<PageDto>>

    @GET("/v4/pages.json?sort=relevance&filter[type_in]=search_page")
    suspend fun searchPage(@Header("If-None-Match") etag: String? = null): Response<ListItemsResponse<PageDto>>

    @GET("/v4/pages/{pageId}")
    suspend fun page(@Path("pageId") pageId: String): OneItemResponse<PageDto>
}
