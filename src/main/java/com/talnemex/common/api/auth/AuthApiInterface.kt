/*
 * Declares the Retrofit endpoints for signing in, signing up, confirming accounts and resetting
 * passwords. Every token call posts a form-encoded body with the client id and secret and returns
 * an AccessTokenResponse. Except in signInByProvider, the grant type is fixed in the path's query
 * string. Most account calls take a queryMap, whose entries Retrofit adds to the URL as extra
 * query parameters next to the annotated ones.
 */
package com.talnemex.common.api.auth

import com.talnemex.common.api.auth.device.Device
import com.talnemex.common.api.auth.dtos.UserAvailabilityDto
import com.talnemex.common.api.auth.items.DeviceToken
import com.talnemex.common.api.response.BaseServerResponse
import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.users.dtos.CodeValidityDto
import com.talnemex.common.users.dtos.PasswordResetWithoutConfirmationStatusDto
import com.talnemex.common.users.dtos.UserConfirmationStatusDto
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface AuthApiInterface {

    /**
     * Serializes the device as the request body using the configured converter.
     */
    @POST("/v1/devices.json")
    suspend fun registerDevice(@Body device: Device): OneItemResponse<DeviceToken>

    /**
     * Exchanges a refresh token for a new token pair; the grant type travels in the URL and the
     * credentials go in the form body.
     */
    @FormUrlEncoded
    @POST("/oauth/token?grant_type=refresh_token")
    suspend fun refreshAccessToken(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("refresh_token") refreshToken: String
    ): AccessTokenResponse

    @FormUrlEncoded
    @POST("/oauth/token?grant_type=password")
    suspend fun signInByPassword(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("username") username: String,
        @Field("password") password: String
    ): AccessTokenResponse

    @FormUrlEncoded
    @POST
    suspend fun signInByProvider(
        @Url url: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("grant_type") grantType: String,
        @Field("assertion_type") assertionType: String
    ): AccessTokenResponse

    /**
     * Sends the token as the assertion field and the username as user_id, with the assertion type
     * fixed to msisdn in the URL.
     */
    @FormUrlEncoded
    @POST("/oauth/token?grant_type=assertion&assertion_type=msisdn")
    suspend fun signInByToken(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("assertion") token: String,
        @Field("user_id") username: String
    ): AccessTokenResponse

    /**
     * Exchanges an authorization code using the out-of-band redirect URI, which must match the one
     * used when the code was issued.
     */
    @FormUrlEncoded
    @POST("/oauth/token?grant_type=authorization_code&redirect_uri=urn:ietf:wg:oauth:2.0:oob")
    suspend fun signInBySocial(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("code") code: String
    ): AccessTokenResponse

    /**
     * Sends the current access token as the assertion and the target user_id under assertion_type
     * same_account, and gets back a new token response.
     */
    @FormUrlEncoded
    @POST("/oauth/token?grant_type=assertion&assertion_type=same_account")
    suspend fun switchUser(
        @QueryMap queryMap: Map<String, String>,
        @Field("user_id") username: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("assertion") accessToken: String
    ): AccessTokenResponse

    /**
     * allowNotifications is form-encoded as the text true or false.
     */
    @FormUrlEncoded
    @POST("/v1/users")
    suspend fun signUp(
        @QueryMap queryMap: Map<String, String>,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("allow_notifications") allowNotifications: Boolean
    ): BaseServerResponse

    @FormUrlEncoded
    @POST("/v1/users/confirmations/codes")
    suspend fun resendSignUpConfirmCode(
        @QueryMap queryMap: Map<String, String>,
        @Field("username") username: String
    ): BaseServerResponse

    @GET("/v1/users/confirmation_status")
    suspend fun checkSignUpConfirmStatus(
        @QueryMap queryMap: Map<String, String>,
        @Query("username") username: String
    ): OneItemResponse<UserConfirmationStatusDto>

    @FormUrlEncoded
    @POST("/v1/users/confirmations")
    suspend fun confirmSignUp(
        @QueryMap queryMap: Map<String, String>,
        @Field("username") username: String,
        @Field("code") code: String
    ): BaseServerResponse

    @GET("/v1/users/username_availability")
    suspend fun checkUserAvailability(
        @QueryMap queryMap: Map<String, String>
    ): OneItemResponse<UserAvailabilityDto>

    @FormUrlEncoded
    @POST("/v1/users/passwords")
    suspend fun sendPassword(
        @QueryMap queryMap: Map<String, String>,
        @Field("username") username: String
    ): BaseServerResponse

    @GET("/v1/users/password_reset_without_confirmation_status")
    suspend fun checkResetPasswordStatus(
        @QueryMap queryMap: Map<String, String>,
        @Query("username") username: String
    ): OneItemResponse<PasswordResetWithoutConfirmationStatusDto>

    /**
     * Two overloads share this PUT: this one sends the code field, and the one below leaves it
     * out, so the server then gets only username and password.
     */
    @FormUrlEncoded
    @PUT("/v1/users/passwords")
    suspend fun resetPassword(
        @QueryMap queryMap: Map<String, String>,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("code") code: String
    ): BaseServerResponse

    @FormUrlEncoded
    @PUT("/v1/users/passwords")
    suspend fun resetPassword(
        @QueryMap queryMap: Map<String, String>,
        @Field("username") username: String,
        @Field("password") password: String
    ): BaseServerResponse

    /**
     * Username and code are sent as query parameters on a GET, so both appear in the request URL.
     */
    @GET("/v1/users/passwords/codes/validity")
    suspend fun checkResetPasswordCode(
        @QueryMap queryMap: Map<String, String>,
        @Query("username") username: String,
        @Query("code") code: String
    ): OneItemResponse<CodeValidityDto>

    @FormUrlEncoded
    @POST("/v1/users/passwords/codes")
    suspend fun resendResetPasswordCode(
        @QueryMap queryMap: Map<String, String>,
        @Field("username") username: String
    ): BaseServerResponse
}
