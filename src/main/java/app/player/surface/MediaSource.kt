/*
 * Describes a playable stream by URI, start position, language and id, with DRM settings assigned
 * afterwards.
 */
package app.player.surface

import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer

open class MediaSource(
    var uri: String,
    var seekPositionMs: Int = 0,
    val language: String? = null,
    val id: String,
    private val isLive: Boolean = false
) {
    /**
     * Starts with no DRM and no key until a caller sets them.
     */
    var drmType: Int = ProxyMediaPlayer.drmNone
    var drmKey: String? = null

    /**
     * The text omits id, the DRM key and the live flag.
     */
    override fun toString(): String {
        return "StreamSource(uru=$uri, seekPositionMs=$seekPositionMs, language=$language, drmType=$drmType)"
    }
}
