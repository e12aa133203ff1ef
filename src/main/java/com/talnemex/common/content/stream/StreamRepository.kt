/*
 * Fetches stream descriptions for playable content from the stream API and keeps them in an
 * in-memory cache keyed by request parameters plus the current player type. Public getStream
 * overloads build a StreamRequestParams, read the cache and fall back to the cache's flow, whose
 * loader is loadStream. Each request runs through a wrapper that retries once after a
 * device-not-linked or HTTP 400 error. Each connectivity state emission clears the cache, so later
 * requests reload with the new connection type.
 */
package com.talnemex.common.content.stream

import android.graphics.Point
import app.display.DisplayUtils
import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.cache.CachedItem
import com.talnemex.common.cache.MemoryCache
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.banners.dto.BannerVideoDto
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.connectivity.ConnectionStatus
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils
import com.talnemex.utils.Log
import app.lifecycle.ActivityHolder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import base.AppContextHolder
import com.talnemex.libdeviceutils.DeviceIdUtils

object StreamRepository {
    /**
     * isPreview is nullable so that a retry can send null, which yields neither a "preview" target
     * nor the one-day preview lifetime.
     */
    data class StreamRequestParams(
        val id: String,
        val type: PlayableContent.Type,
        val allowedDrms: List<String>,
        val isChromecast: Boolean = false,
        val isPreview: Boolean? = false
    )

    /**
     * The player type is read when the key is built, so identical params under a different player
     * type get a separate cache entry.
     */
    private data class StreamKey(val params: StreamRequestParams, val playerType: Int = PlayerUtils.getCurrentPlayerType())

    /**
     * Cache misses load with offline left false, so cached items never carry the "offline" target.
     */
    private val cache: MemoryCache<StreamKey, StreamItem> = MemoryCache(
        request = { loadStream(it.params) }
    )

    init {
        //Clear cache on connection change
        GlobalScope.launch(Dispatchers.IO) {
            // Every state emitted is collected, so the cache is cleared on each connection
            // change.
            com.talnemex.connectivity.ConnectionManager.stateFlow.collect {
                cache.clear()
            }
        }
    }

    /**
     * Runs block with null first; on a matching ApiError it runs block once more with that error,
     * and anything the second call throws propagates, so there is at most one retry.
     */
    private suspend fun getStreamWithDeviceLinkCheck(block: suspend (Throwable?) -> StreamItem): StreamItem {
        return try {
            block(null)
        } catch (th: Throwable) {
            when {
                // The device is linked before the retry so the second request can succeed.
                th is ApiError && th.hasError("device_not_linked") -> {
                    RepositoryHolder.userRepository.linkDevice(true)
                    block(th)
                }
                th is ApiError && th.hasStatus(400) -> block(th)
                else -> throw th
            }
        }
    }

    suspend fun loadStream(params: StreamRequestParams, offline: Boolean = false): StreamItem {
        val config = RepositoryHolder.configRepository.baseConfig
        // Chromecast requests pick DRM from the cast-allowed rules, others from the device rules.
        val drm = if (params.isChromecast) config.getCastAllowedDrm(params.allowedDrms) else config.getAllowedDrm(params.allowedDrms)

        // Radio always uses "raw" and Chromecast "dash", even if DRM would suggest another
        // protocol.
        val protocol = if (params.type == PlayableContent.Type.RADIO_STATION) "raw"
        else if (params.isChromecast) "dash" else PlayerUtils.getStreamProtocol(drm)

        // The device ID goes out as vcas only for this DRM; otherwise vcas is null.
        val securityRelatedKey = if (drm == "verimatrix") {
            DeviceIdUtils.getDeviceId(AppContextHolder.context)
        } else {
            null
        }

        // Cast requests ignore the local screen, so they fall back to 1920x1080.
        val activity = ActivityHolder.activity?.takeIf { !params.isChromecast }
        val displaySize = activity?.let { DisplayUtils.getLandscapeDisplaySize(it) } ?: Point(1920, 1080)

        // Cast playback always reports "wifi" whatever the phone's connection is.
        val connectionType = if (params.isChromecast) "wifi"
        else if (ConnectionManager.currentStatus() == ConnectionStatus.CONNECTED_WIFI) "wifi" else "mobile"

        // The first match wins: an offline preview request sends "offline", and a preview cast
        // request sends "preview".
        val target = when {
            offline -> "offline"
            params.isPreview == true -> "preview"
            params.isChromecast -> "chromecast"
            else -> null
        }
        val stream = ApiSet.stream.getStream(
            resource = params.type.apiType,
            id = params.id,
            drm = drm,
            protocol = protocol!!,
            screenHeight = displaySize.y,
            screenWidth = displaySize.x,
            videoCodec = "h264",
            audioCodec = "mp4a",
            vcas = securityRelatedKey,
            deviceConnectionType = connectionType,
            target = target
        ).data.also {
            Log.debugFor(this@StreamRepository, "received stream $it")
        }


        return StreamItem.fromDto(stream!!)
    }

    suspend fun getStream(content: PlayableContent, isChromecast: Boolean = false, isPreview: Boolean = false, forceUpdate: Boolean = false): StreamItem {
        // A downloaded item plays from its local copy.
        if (content.isOffline) ManagerHolder.downloadsManager.getStreamIfDownloaded(content.id)?.let { return it }
        return getStream(
            StreamRequestParams(
                id = content.id,
                type = content.type,
                allowedDrms = content.allowedDrms,
                isChromecast = isChromecast,
                isPreview = isPreview
            ),
            forceUpdate = forceUpdate
        )
    }

    suspend fun getStream(dto: BannerVideoDto): StreamItem {
        return getStream(
            StreamRequestParams(
                id = dto.id,
                type = PlayableContent.Type.TRAILER,
                allowedDrms = dto.videoFile?.allowedDrms.orEmpty()
            )
        )
    }

    suspend fun getStream(params: StreamRequestParams, forceUpdate: Boolean = false): StreamItem {
        return getStreamWithDeviceLinkCheck { error ->
            val previewAllowed = !(params.isPreview == true && ApiError.hasStatus(error, 400))
            val requestParams = params.let {
                if (previewAllowed) it else it.copy(isPreview = null)
            }

            val ttl = if (requestParams.type == PlayableContent.Type.TRAILER || requestParams.isPreview == true) TimeUnit.DAYS.toMillis(1)
            else TimeUnit.MINUTES.toMillis(10)

            val key = StreamKey(requestParams)

            // An entry is valid while younger than ttl; forceUpdate rejects every entry, so a
            // fresh load is always awaited.
            val testEntry = { entry: CachedItem<StreamItem>, _: Long -> !forceUpdate && entry.livePeriodMs < ttl }
            // A valid cached entry returns at once; otherwise the call suspends until the flow's
            // first emission.
            cache.getEntry(key, isValidChecker = testEntry)?.item ?: cache.getFlow(key, updatePeriodMs = ttl, isValidChecker = testEntry).first()
        }
    }
}
