/*
 * Sizes a SurfaceView inside a ConstraintLayout so the video keeps its aspect ratio under the
 * chosen scale type. Three inputs are tracked: the surface through its SurfaceHolder callback, the
 * container size through layout changes, and the video size and scale state through update.
 * applyConstraints recomputes the surface's width and height whenever the container size, scale
 * state, video size or fill flag changes. It does nothing until the scale state, video size and
 * container size are all known.
 */
package com.talnemex.smartphone.features.player.holders

import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.talnemex.coroutineplayer.core.PlaybackListener
import com.talnemex.eventbasedplayer.state.PlaybackState
import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.eventbasedplayer.state.VideoSize
import com.talnemex.kotlin.extensions.constraint.fromView
import app.player.surface.SurfaceAdapter
import app.player.surface.SurfaceViewAdapter
import app.player3.PlayerScaleState

class SurfaceLayoutController(
    private val container: ConstraintLayout,
    private val surfaceView: SurfaceView,
    private val callbacks: PlaybackListener
) {
    private var surfaceReady = false
    private var surfaceSize: VideoSize? = null
    private var videoInfo: PlayerScaleState? = null
    private var videoSize: VideoSize? = null
    private var fillScreen = false
    /**
     * Last measured container size; each layout change is compared with it, so an equal size
     * neither notifies the listener nor re-applies constraints.
     */
    private var containerSize: VideoSize? = null

    /**
     * Captured from the container's layout at construction and reused for FIT_XY and for forced
     * fill, where the surface is not sized by aspect.
     */
    private val defaultConstraints = ConstraintSet().fromView(container)

    /**
     * Forwards the surface lifecycle to the PlaybackListener: creation passes the adapter through
     * onProgressChanged, and destruction calls onRewindFinished before the size and ready flag are
     * cleared.
     */
    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            surfaceSize = VideoSize(width, height)
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            callbacks.onRewindFinished()
            surfaceSize = null
            surfaceReady = false
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            surfaceReady = true
            callbacks.onProgressChanged(surfaceHolder)
        }
    }

    private val surfaceHolder: SurfaceAdapter = SurfaceViewAdapter.init(surfaceView, surfaceCallback)

    private fun requestSurfaceLayout() {
        surfaceView.requestLayout()
    }

    init {
        container.addOnLayoutChangeListener { v: View,
                                              left: Int,
                                              top: Int,
                                              right: Int,
                                              bottom: Int,
                                              oldLeft: Int,
                                              oldTop: Int,
                                              oldRight: Int,
                                              oldBottom: Int ->
            val newContainerSize = VideoSize(right - left, bottom - top)
            if (containerSize != newContainerSize) {
                containerSize = newContainerSize
                callbacks.onStatusChanged(newContainerSize)
                applyConstraints()
            }
        }
    }

    fun update(
        state: PlaybackState?,
        videoInfo: PlayerScaleState?,
        hideVideo: Boolean,
        force16x9: Boolean
    ) {
        // A null state or null tracks info counts as audio only, so no video is needed.
        val needVideo = !(state?.tracksInfo?.audioOnlyActive ?: true)
        if (hideVideo) {
            container.visibility = View.GONE
        } else
            if (needVideo != (container.visibility == View.VISIBLE)) {
                container.visibility = if (needVideo) View.VISIBLE else View.INVISIBLE
            }
        // Sizing changes only when both the state and the scale state are present; otherwise the
        // previous constraints stay.
        if (state != null && videoInfo != null) {
            updateState(state, videoInfo, force16x9)
        }
    }

    private fun updateState(
        state: PlaybackState,
        videoInfo: PlayerScaleState,
        force16x9: Boolean
    ) {
        // Repeated updates with equal values skip re-applying constraints.
        if (this.videoInfo != videoInfo ||
            this.videoSize != state.videoSize
            || fillScreen != force16x9
        ) {
            this.videoInfo = videoInfo
            this.videoSize = state.videoSize
            this.fillScreen = force16x9
            applyConstraints()
        }
    }

    private fun applyConstraints() {
        val info = videoInfo ?: return
        val videoSize = videoSize ?: return
        val containerSize = containerSize ?: return
        val constraints = if (info.currentScaleType != PlayerScaleType.FIT_XY
            && !fillScreen
        ) {
            val videoAspect = videoSize.width.toFloat() / videoSize.height
            val containerAspect = containerSize.width.toFloat() / containerSize.height
            // Example: 1920x1080 video (aspect about 1.78) in a 1080x1920 container (0.5625) gives
            // fillHorizontal true; a fitting type fills by width, 1080 by 607, while CENTER_CROP
            // fills by height, 3413 by 1920, overflowing the width.
            val fillHorizontal = containerAspect < videoAspect
            val fillByWidth = if (info.currentScaleType == PlayerScaleType.CENTER_CROP) {
                !fillHorizontal
            } else {
                fillHorizontal
            }
            // Starts from the container's current constraints so that only the surface's width and
            // height change.
            val calculatedConstraints = ConstraintSet().fromView(container)
            val (width, height) = if (fillByWidth) {
                val width = containerSize.width
                val height = (width / videoAspect).toInt()
                width to height
            } else {
                val height = containerSize.height
                val width = (height * videoAspect).toInt()
                width to height
            }
            calculatedConstraints.constrainWidth(surfaceView.id, width)
            calculatedConstraints.constrainHeight(surfaceView.id, height)
            calculatedConstraints
        } else {
            defaultConstraints
        }

        constraints.applyTo(container)
        // The layout request is posted to the view's message queue, so it runs after applyTo has
        // returned.
        surfaceView.post {
            requestSurfaceLayout()
        }
    }
}
