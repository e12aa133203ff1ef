/*
 * Calls the token refresh and device registration endpoints through ApiSet.restApiAuthInterface,
 * and adds the client credentials to each token refresh.
 */
package com.talnemex.common.api.auth

import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.auth.device.Device
import com.talnemex.common.api.auth.items.DeviceToken
import com.talnemex.common.api.response.OneItemResponse

class ApiAuth {
    suspend fun refreshAccessToken(refreshToken: String): AccessTokenResponse {
        // The client id and secret are read from string resources on every call rather than kept
        // in a field.
        val clientId = TvApplication.instance.getString(StringResources.clientId)
        val clientSecret = TvApplication.instance.getString(StringResources.clientSecret)
        return ApiSet.restApiAuthInterface
            .refreshAccessToken(
                clientId = clientId,
                clientSecret = clientSecret,
                refreshToken = refreshToken
            )
    }

    /**
     * Passes the device through unchanged, and any error from the call reaches the caller.
     */
    suspend fun registerDevice(device: Device): OneItemResponse<DeviceToken> =
        ApiSet.restApiAuthInterface.registerDevice(device)

}
