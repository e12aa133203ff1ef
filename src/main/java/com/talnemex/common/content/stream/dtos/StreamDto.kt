/*
 * Describes a playable stream as Gson parses it from JSON: its URL and protocol, heartbeat
 * settings in single and list form, analytics, ads, DRM, player data and chapters. Every nested
 * part is nullable, so callers check each one before use.
 */
package com.talnemex.common.content.stream.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.stream.analitycs.PlayerAnalyticsDto
import com.talnemex.common.content.stream.drm.DrmDto
import com.talnemex.common.content.stream.heartbeat.HeartbeatDto
import com.talnemex.common.features.advertisement.dtos.AdsDto
import com.talnemex.common.player.heartbeat.MultipleHeartbeatDto

data class StreamDto(
    val url: String?,
    val protocol: String?,
    val heartbeat: HeartbeatDto?,
    @SerializedName("heartbeats")
    val multipleHeartbeats: List<MultipleHeartbeatDto>?,
    @SerializedName("analytics_v2")
    val analytics: PlayerAnalyticsDto?,
    @SerializedName("latest_video_offset")
    val latestVideoOffsetSec: Int,
    val ads: AdsDto?,
    val drm: DrmDto?,
    val player: StreamPlayerDto?,
    val chapters: List<ChapterDto>?
)
