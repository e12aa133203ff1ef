/*
 * Network info read by Gson; either field may be null, as both types allow.
 */
package com.talnemex.common.api.network

import com.google.gson.annotations.SerializedName

class NetworkInfoDto(
    @SerializedName("region_uid") val regionUid: String?,
    @SerializedName("iptv_supported") val isIptvSupported: Boolean?
)
