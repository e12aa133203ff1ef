/*
 * Declares a Retrofit GET for one stream's description. Resource and id fill the URL path, and the
 * remaining arguments become query parameters. The response wraps a single StreamDto. Because the
 * function is suspend, it must be called from a coroutine. Nullable parameters default to null,
 * and Retrofit leaves null query values out of the URL.
 */
package com.talnemex.common.content.stream

import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.content.stream.dtos.StreamDto

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface StreamApiInterface {

    @GET("/v1/{resource}/{id}/stream.json")
    suspend fun getStream(
        @Path("resource") resource: String,
        @Path("id") id: String,
        @Query("drm") drm: String,
        @Query("protocol") protocol: String,
        @Query("screen_height") screenHeight: Int,
        @Query("screen_width") screenWidth: Int,
        @Query("video_codec") videoCodec: String,
        @Query("audio_codec") audioCodec: String,
        @Query("vcas") vcas: String? = null,
        @Query("device_connection_type") deviceConnectionType: String? = null,
        @Query("player") player: String? = null,
        @Query("target") target: String? = null
    ): OneItemResponse<StreamDto>
}
