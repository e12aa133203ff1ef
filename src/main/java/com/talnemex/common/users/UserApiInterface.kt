/*
 * Declares the Retrofit endpoints for account, profile, device, watch-progress, phone-number,
 * promo-code and PIN calls. Retrofit builds the implementation, and each suspend method makes one
 * HTTP request and returns the parsed body. Most arguments go as URL query values, even on PATCH,
 * PUT and POST; only linkDevice sends a form body. Nullable query arguments passed as null are
 * left out of the URL, so the update calls send only the fields given.
 */
package com.talnemex.common.users

import com.talnemex.common.api.response.BaseServerResponse
import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.content.watchprogress.WatchProgressDto
import com.talnemex.common.payments.products.dtos.PromoCodeDto
import com.talnemex.common.users.dtos.AccountDataDto
import com.talnemex.common.users.dtos.MsisdnDataDto
import com.talnemex.common.users.dtos.PinCodeValidityData
import com.talnemex.common.users.dtos.UserDeviceData
import com.talnemex.common.users.dtos.ViewsSummaryDto
import com.talnemex.common.users.profiles.dtos.ProfileData
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

internal interface UserApiInterface {
    @GET("/v1/account")
    suspend fun currentAccount(): OneItemResponse<AccountDataDto>

    /**
     * Every argument defaults to null, so a call sends only the fields it names.
     */
    @PATCH("/v1/account")
    suspend fun updateAccount(
        @Query("email") email: String? = null,
        @Query("address_country") addressCountry: String? = null,
        @Query("address_postcode") addressPostcode: String? = null,
        @Query("address_street") addressStreet: String? = null,
        @Query("address_city") addressCity: String? = null,
    ): OneItemResponse<AccountDataDto>

    @PUT("/v1/account/password")
    suspend fun changePassword(
        @Query("old_password") oldPassword: String,
        @Query("password") password: String
    ): BaseServerResponse

    @DELETE("/v1/users")
    suspend fun deleteAccount(): BaseServerResponse

    @GET("/v1/account/view_summary")
    suspend fun viewSummary(): OneItemResponse<ViewsSummaryDto>

    /**
     * Shares updateAccount's PATCH path but sends only the parental_control flag.
     */
    @PATCH("/v1/account")
    suspend fun changeParentalControl(@Query("parental_control") parentalControl: Boolean): OneItemResponse<AccountDataDto>

    /**
     * The expand value is fixed in the path, asking for the avatar image along with the profile.
     */
    @GET("/v1/user.json?expand[user]=avatar.image")
    suspend fun currentProfile(): OneItemResponse<ProfileData>

    /**
     * Offset-based paging: e.g. offset 20 with limit 10 asks for items 21 to 30.
     */
    @GET("/v1/account/users.json?expand[user]=avatar.image")
    suspend fun profilesForAccount(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int
    ): ListItemsResponse<ProfileData>

    /**
     * Retrofit adds these values to the query already fixed in the path, and null arguments are
     * dropped.
     */
    @POST("/v1/account/users?expand[user]=avatar.image")
    suspend fun createProfile(
        @Query("name") name: String?,
        @Query("allowed_content") allowedContent: String?,
        @Query("kids") kids: String?,
        @Query("metadata[profile_switch_code]") profileSwitchCode: String?,
        @Query("avatar_id") avatarId: String?
    ): OneItemResponse<ProfileData>

    /**
     * Retrofit URL-encodes id into {id}; the other fields behave as in createProfile.
     */
    @PATCH("/v1/account/users/{id}?expand[user]=avatar.image")
    suspend fun updateProfile(
        @Path("id") id: String,
        @Query("name") name: String?,
        @Query("allowed_content") allowedContent: String?,
        @Query("kids") kids: String?,
        @Query("metadata[profile_switch_code]") profileSwitchCode: String?,
        @Query("avatar_id") avatarId: String?
    ): OneItemResponse<ProfileData>

    @DELETE("/v1/account/users/{id}")
    suspend fun deleteProfile(
        @Path("id") id: String
    ): BaseServerResponse

    @FormUrlEncoded
    @POST("/v1/user/devices.json")
    suspend fun linkDevice(@Field("name") name: String): BaseServerResponse

    /**
     * Pages the same way as profilesForAccount.
     */
    @GET("/v1/user/devices.json?expand[user_device]=device")
    suspend fun linkedDevices(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int
    ): ListItemsResponse<UserDeviceData>

    @PUT("/v1/user/devices/{id}.json")
    suspend fun updateDeviceName(
        @Path("id") id: String,
        @Query("name") name: String
    ): BaseServerResponse

    @DELETE("/v1/user/devices/{id}.json")
    suspend fun unlinkDevice(@Path("id") id: String): BaseServerResponse

    /**
     * The fixed query sorts by newest update and keeps only started parts, channels, episodes and
     * movies; a non-null resourceIdIn narrows this to the given ids.
     */
    @GET("/v1/user/watch_progress.json?sort=-updated_at&filter[resource_type_in]=parts,channels,episodes,movies&filter[started_true]=true")
    suspend fun watchProgress(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
        @Query("filter[resource_id_in]") resourceIdIn: String?,
    ): ListItemsResponse<WatchProgressDto>

    @GET("/v1/msisdn")
    suspend fun msisdn(): OneItemResponse<MsisdnDataDto>

    /**
     * A GET with the code as {id}, asking for its promo to be expanded in the item.
     */
    @GET("/v1/promo_codes/{id}.json?expand[promo_code]=promo")
    suspend fun activatePromoCode(@Path("id") id: String): OneItemResponse<PromoCodeDto>

    @POST("/v1/account/security_pin")
    suspend fun createPin(@Query("pin") pin: String): BaseServerResponse

    /**
     * currentPin and password are nullable, so either may be left out, but the new pin is
     * required.
     */
    @PUT("/v1/account/security_pin")
    suspend fun updatePin(
        @Query("current_pin") currentPin: String?,
        @Query("password") password: String?,
        @Query("pin") pin: String,
    ): BaseServerResponse

    /**
     * Takes the same optional pair as updatePin, with no new pin.
     */
    @DELETE("/v1/account/security_pin")
    suspend fun deletePin(
        @Query("current_pin") currentPin: String?,
        @Query("password") password: String?,
    ): BaseServerResponse

    /**
     * Sends the pin as a query value and gets its validity back in one item.
     */
    @GET("/v1/account/security_pin/validity")
    suspend fun validatePin(@Query("pin") pin: String): OneItemResponse<PinCodeValidityData>

}
