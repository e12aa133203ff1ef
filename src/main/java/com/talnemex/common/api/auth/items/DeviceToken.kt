/*
 * Gson-mapped device token; the JSON key device_token fills deviceToken, and token_type matches
 * its field name.
 */
package com.talnemex.common.api.auth.items

import com.google.gson.annotations.SerializedName

data class DeviceToken(
        @SerializedName("device_token")
        val deviceToken: String = "",
        val token_type: String = ""
)
