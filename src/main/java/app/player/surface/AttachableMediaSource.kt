/*
 * A media source that always reports itself as not live, carries extra stream parameters, and can
 * hold an activity and a frame layout.
 */
package app.player.surface

import android.app.Activity
import android.widget.FrameLayout

/**
 * Passes false to the base class, so isLive is fixed for this type.
 */
class AttachableMediaSource(
    uri: String,
    seekPositionMs: Int,
    language: String?,
    sourceId: String,
    private val streamType: Int,
    private val key: String,
    private val k1: String,
    private val k2: String,
    private val sessionId: String,
    private val startIndex: Int,
    private val count: Int,
    private val vodType: String,
) : MediaSource(uri, seekPositionMs, language, sourceId, false) {
    private var activity: Activity? = null
    private var frameLayout: FrameLayout? = null

    /**
     * Replaces both stored views together; passing null clears either one.
     */
    fun attachViews(activity: Activity?, frameLayout: FrameLayout?) {
        this.activity = activity
        this.frameLayout = frameLayout
    }
}
