/*
 * Declares Retrofit suspend endpoints that fetch client configuration from the server: startup
 * auth settings, generic and server-generated configs, paged screen card layout configs, Android
 * settings and a list of devices for which VPAID is disabled. Each call suspends until the
 * response is parsed into a single-item or list wrapper.
 */
package com.talnemex.common.configs

import com.talnemex.common.api.auth.config.AuthConfigDto
import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.configs.android.AndroidConfigDto
import com.talnemex.common.features.advertisement.dtos.NoVpaidDevicesListDto

import retrofit2.http.GET
import retrofit2.http.Query

interface ConfigApiInterface {
    @GET("/v1/client_configs/startup")
    suspend fun authConfig(): OneItemResponse<AuthConfigDto>

    @GET("/v1/client_configs/generic")
    suspend fun config(): OneItemResponse<ConfigDto>

    @GET("/v1/client_configs/__server_generated")
    suspend fun serverGeneratedConfig(): OneItemResponse<ServerGeneratedConfigDto>

    /**
     * Paging is offset-based: offset is the index of the first item to return, and limit caps how
     * many items one call returns.
     */
    @GET("/v1/screen_card_configs")
    suspend fun layoutConfigs(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
    ): ListItemsResponse<LayoutConfigsDto>

    @GET("/v1/client_configs/android")
    suspend fun androidConfig(): OneItemResponse<AndroidConfigDto>

    @GET("/v1/client_configs/android_disable_vpaid_for_devices")
    suspend fun noVpaidDevicesList(): OneItemResponse<NoVpaidDevicesListDto>
}
