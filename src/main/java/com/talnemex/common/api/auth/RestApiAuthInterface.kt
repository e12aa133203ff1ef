/*
 * Declares only the device registration and token refresh endpoints, with the same paths, fields
 * and return types as the matching calls in AuthApiInterface.
 */
package com.talnemex.common.api.auth

import com.talnemex.common.api.auth.device.Device
import com.talnemex.common.api.auth.items.DeviceToken
import com.talnemex.common.api.response.OneItemResponse
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RestApiAuthInterface {

    @POST("/v1/devices.json")
    suspend fun registerDevice(@Body device: Device): OneItemResponse<DeviceToken>

    /**
     * The request is form-encoded: the three fields go in the body and the grant type goes in the
     * URL.
     */
    @FormUrlEncoded
    @POST("/oauth/token?grant_type=refresh_token")
    suspend fun refreshAccessToken(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("refresh_token") refreshToken: String
    ): AccessTokenResponse
}
