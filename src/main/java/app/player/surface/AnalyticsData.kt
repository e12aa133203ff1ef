/*
 * Bundles user, device, content and stream facts handed to every analytics creator.
 */
package app.player.surface

import com.talnemex.libmediaplayercommon.base.player.PlayerAnalyticsDeviceType
import com.talnemex.libmediaplayercommon.base.player.utils.AnalyticsClientConfig

/**
 * Content type, content id, app version, device type and client config are required; every other
 * field may be null.
 */
data class AnalyticsData(
    val userType: String?,
    val userId: String?,
    val deviceType: PlayerAnalyticsDeviceType,
    val contentType: String,
    val contentId: String,
    val streamUrl: String?,
    val appVersion: String,
    val deviceId: String?,
    val streamingProtocol: String?,
    val analyticsClientConfig: AnalyticsClientConfig,
    val contentSlug: String?,
    val title: String?,
    val details: AnalyticsContentDetails?,
)
