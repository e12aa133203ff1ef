/*
 * Builds the analytics services for one stream. The device type is mapped to the player's own
 * enum. AnalyticsData is then filled mostly from the stream's analytics settings, with the
 * content's own values as fallback. A PlayerAnalyticsService is created only when the stream has
 * analytics settings. It is returned together with whatever AnalyticsEventSender creates from the
 * same data.
 */
package app.playback

import app.player.surface.AnalyticsData
import app.player.surface.AnalyticsEventSender
import app.player.surface.AnalyticsContentDetails
import com.talnemex.common.TvApplication
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.device.DeviceInfo
import com.talnemex.common.api.auth.device.DeviceType
import com.talnemex.common.api.auth.device.RosingDeviceTypeCalculator
import com.talnemex.common.configs.globalConfig
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.stream.StreamItem
import com.talnemex.libmediaplayercommon.base.player.PlayerAnalyticsDeviceType
import com.talnemex.player.analytics.v2.PlayerAnalyticsService
import playback.PlaybackService

object PlayerAnalyticsFactory {
    @JvmStatic
    fun buildAnalytics(stream: StreamItem, playableContent: PlayableContent, metadata: AnalyticsContentDetails?): List<PlaybackService> {
        val analytics = stream.analytics
        // This when lists every DeviceType with no else branch. A new DeviceType value will not
        // compile here until it is mapped.
        val loggedDeviceType = when (RosingDeviceTypeCalculator.deviceType) {
            DeviceType.MOBILE -> PlayerAnalyticsDeviceType.MOBILE
            DeviceType.TABLET -> PlayerAnalyticsDeviceType.TABLET
            DeviceType.STB -> PlayerAnalyticsDeviceType.STB
            DeviceType.SMARTTV -> PlayerAnalyticsDeviceType.SMARTTV
            DeviceType.OTHER -> PlayerAnalyticsDeviceType.OTHER
        }
        // Stream analytics values take priority. Otherwise the current profile id, the content
        // type's apiType and the content id are used, so userId can still end up null.
        val analyticsData = AnalyticsData(
            userType = analytics?.userType,
            userId = analytics?.userId ?: UserInfo.profileFlow.value?.id,
            deviceType = loggedDeviceType,
            contentType = analytics?.resourceType ?: playableContent.type.apiType,
            contentId = analytics?.resourceUid ?: playableContent.id,
            streamUrl = stream.url,
            appVersion = DeviceInfo.clientVersion,
            deviceId = DeviceInfo.id,
            streamingProtocol = stream.protocol,
            analyticsClientConfig = globalConfig.baseConfig.analyticsClientConfig,
            contentSlug = playableContent.slug,
            title = playableContent.title,
            details = metadata
        )
        // Only a stream with analytics settings gets a PlayerAnalyticsService.
        val analyticsService = analytics?.let {
            PlayerAnalyticsService(
                TvApplication.instance,
                it.url,
                analyticsData,
                it.applicationId,
                it.intervalSec,
                it.watchSessionId
            )
        }

        // listOfNotNull drops a missing analytics service. The event senders follow it in the
        // order createAnalytics returns them.
        return listOfNotNull(
            analyticsService,
            *AnalyticsEventSender.createAnalytics(analyticsData).toTypedArray()
        )
    }
}
