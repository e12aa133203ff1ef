/*
 * Retrofit endpoint that fetches one news item by id, asking the server to expand its images and
 * video_file.
 */
package com.talnemex.common.content.news

import com.talnemex.common.api.response.OneItemResponse

import retrofit2.http.GET
import retrofit2.http.Path

interface NewsApiInterface {
    @GET("/v1/news/{id}.json?expand[news]=images,video_file")
    suspend fun getNews(@Path("id") id: String): OneItemResponse<NewsDto>
}
