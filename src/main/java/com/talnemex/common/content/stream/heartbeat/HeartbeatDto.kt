/*
 * Gson-mapped heartbeat settings: an optional url and an interval in seconds.
 */
package com.talnemex.common.content.stream.heartbeat

import com.google.gson.annotations.SerializedName

data class HeartbeatDto(
    val url: String?,
    @SerializedName("interval")
    val intervalSec: Int,
)
