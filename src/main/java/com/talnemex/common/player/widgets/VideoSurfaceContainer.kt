/*
 * Hosts one SurfaceView, wrapped in a SurfaceAdapter, and passes its create, change and destroy
 * events to a single SurfaceListener. It also centres and sizes each visible child from the video
 * size and scale type. The adapter is created lazily, on attach while needCreateSurface is true or
 * through ensureSurfaceAdapter. releaseSurfaceAdapter detaches the listener, the adapter and its
 * view, so a later ensureSurfaceAdapter starts fresh. In fullscreen, layout uses the landscape
 * display size read at construction, which onLayout can grow, and shifts children by the view's
 * global position.
 */
package com.talnemex.common.player.widgets

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import app.display.DisplayUtils
import app.player.surface.SurfaceAdapter
import app.player.surface.SurfaceViewAdapter
import com.talnemex.utils.TvLog

open class VideoSurfaceContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Adds the SurfaceView as a full-size centred child before returning, and routes its holder
     * callbacks into this container's onSurface methods. Subclasses overriding this must keep that
     * routing so that surfaceCreated and the listener stay correct.
     */
    protected open fun createSurfaceAdapter(): SurfaceAdapter {
        val surfaceView = SurfaceView(context)
        val sva = SurfaceViewAdapter.create(surfaceView, object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                onSurfaceChanged(format, width, height)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                onSurfaceDestroyed()
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                onSurfaceCreated()
            }
        })
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        return sva!!
    }

    protected var surfaceAdapter: SurfaceAdapter? = null
    protected var surfaceCreated = false
    private var callback: SurfaceListener? = null
    private var fullscreen = false
    private var videoWidth = 0
    private var videoHeight = 0
    private var scaleType = 0

    private var screenWidth: Int
    private var screenHeight: Int

    /**
     * When false, attaching to a window creates no surface, and ensureSurfaceAdapter must be
     * called explicitly.
     */
    protected var needCreateSurface = true

    init {
        val point = DisplayUtils.getLandscapeDisplaySize(context)
        screenHeight = point.y
        screenWidth = point.x
    }

    /**
     * Does nothing if an adapter already exists, so repeated attaches never stack a second
     * SurfaceView.
     */
    fun ensureSurfaceAdapter() {
        if (surfaceAdapter == null)
            surfaceAdapter = createSurfaceAdapter()
    }

    fun releaseSurfaceAdapter() {
        surfaceAdapter?.also { adapter ->
            callback = null
            adapter.release()
            // The view is removed whether or not its surface still exists, so the next adapter's
            // SurfaceView does not join a stale one.
            removeView(adapter.view)
            surfaceCreated = false
            surfaceAdapter = null

        }
    }

    /**
     * Skips the call when a layout pass is already pending.
     */
    fun requestLayoutIfNeeded() {
        if (!isLayoutRequested)
            requestLayout()
    }


    /**
     * The new size is stored even when it is zero or negative. Layout is requested only for a
     * positive size, and onLayout then lets children fill the parent.
     */
    fun setVideoSize(width: Int, height: Int) {
        TvLog.debugArgs(this, "setVideoSize: ", width, "x", height)
        if (videoHeight != height || videoWidth != width) {
            videoWidth = width
            videoHeight = height
            if (height > 0 && width > 0)
                requestLayoutIfNeeded()
        }
    }

    /**
     * Reports the container's size to the listener, or the screen size in fullscreen, rather than
     * the surface's own width and height.
     */
    fun onSurfaceChanged(frm: Int, width: Int, height: Int) {
        callback?.let {
            val parentWidth = if (fullscreen) screenWidth else this.width
            val parentHeight = if (fullscreen) screenHeight else this.height
            TvLog.debugArgs(
                this,
                "Surface changed f:", frm, ",w:", width, ",h:", height,
                "pw:", parentWidth, ",ph:", parentHeight
            )
            surfaceAdapter?.let { sv -> callback?.onSurfaceSizeChanged(sv, parentWidth, parentHeight) }
        }
    }

    /**
     * Records creation even with no listener set, so that setCallback can replay onSurfaceReady
     * later.
     */
    fun onSurfaceCreated() {
        surfaceCreated = true
        surfaceAdapter?.let { callback?.onSurfaceReady(this@VideoSurfaceContainer, it) }
    }

    /**
     * In fullscreen this is the view's position on screen, taken from the offset argument of
     * getGlobalVisibleRect. Otherwise it is the shared zero origin, which callers must not modify.
     */
    fun getGlobalOffset(): Point {
        return if (fullscreen) {
            val rect = Rect()
            val p = Point()
            getGlobalVisibleRect(rect, p)
            p
        } else
            origin
    }

    fun onSurfaceDestroyed() {
        surfaceCreated = false
        surfaceAdapter?.let { callback?.onSurfaceDestroyed(it) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (needCreateSurface)
            ensureSurfaceAdapter()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        var b = bottom
        var r = right
        // Only a landscape-shaped box (bottom <= right) is replaced by the screen size. The cached
        // screen size only grows, taking larger bounds reported here.
        if (fullscreen && b <= r) {
            if (b > screenHeight)
                screenHeight = b
            if (r > screenWidth)
                screenWidth = r
            b = screenHeight
            r = screenWidth
        }
        val viewOffset = getGlobalOffset()
        val count = childCount
        var child: View
        val parentWidth = r - left
        val parentHeight = b - top
        for (i in 0 until count) {
            child = getChildAt(i)
            if (child.visibility != GONE_VISIBILITY) {
                var childWidth = parentWidth
                var childHeight = parentHeight
                // Example with a 1920x1080 parent and 640x480 video: scale type 0 takes the else
                // branch, giving 1440x1080 at left 240. Scale type 1 gives 1920x1440 at top -180.
                // Any other type fills the parent.
                if (videoWidth > 0 && videoHeight > 0) {
                    val videoRatio = videoWidth.toFloat() / videoHeight
                    val parentRatio = parentWidth.toFloat() / parentHeight
                    // scale type 0 fits the video into the parent, 1 fills the parent with it
                    if (scaleType == 0 || scaleType == 1) {
                        if (videoRatio < parentRatio && scaleType == 1 || videoRatio >= parentRatio && scaleType == 0) {
                            childHeight = videoHeight * parentWidth / videoWidth
                        } else {
                            childWidth = videoWidth * parentHeight / videoHeight
                        }
                    }
                }
                // The global offset is subtracted so that, in fullscreen, the child lines up with
                // the screen origin and not the view's own corner.
                val parentL = (parentWidth - childWidth) / 2 - viewOffset.x
                val parentT = (parentHeight - childHeight) / 2 - viewOffset.y
                val childR = parentL + childWidth
                val childB = parentT + childHeight
                TvLog.debugArgs(
                    this, "parent: ", parentWidth, "x", parentHeight,
                    " child: ", childWidth, "x", childHeight,
                    " offset: ", viewOffset.x, "x", viewOffset.y,
                    " position: ", parentL, "x", parentT,
                    " expanded: ", fullscreen
                )
                TvLog.debugArgs(this, "layout rect - ", parentL, ", ", parentT, " - ", childR, ", ", childB)
                child.layout(parentL, parentT, childR, childB)
            }
        }
    }

    interface SurfaceListener {
        fun onSurfaceReady(container: VideoSurfaceContainer, surface: SurfaceAdapter)
        fun onSurfaceSizeChanged(surface: SurfaceAdapter, width: Int, height: Int)
        fun onSurfaceDestroyed(surface: SurfaceAdapter)
    }

    /**
     * A new listener that arrives after the surface already exists gets onSurfaceReady at once, so
     * it never misses the creation event.
     */
    fun setCallback(callback: SurfaceListener) {
        if (this.callback != callback) {
            this.callback = callback
            surfaceAdapter?.let { adapter ->
                if (surfaceCreated)
                    callback.onSurfaceReady(this@VideoSurfaceContainer, adapter)
            }
        }
    }

    fun setFullscreen(fullscreen: Boolean) {
        TvLog.debugArgs(this, "setFullscreen: ", fullscreen)
        if (fullscreen != this.fullscreen) {
            this.fullscreen = fullscreen
            requestLayoutIfNeeded()
        }
    }

    /**
     * Layout is redone only when a video size is known, since the scale type has no effect without
     * one.
     */
    fun setScaleType(type: Int) {
        TvLog.debugArgs(this, "setScaleType: ", type)
        if (scaleType != type) {
            scaleType = type
            if (videoHeight > 0 && videoWidth > 0)
                requestLayoutIfNeeded()
        }
    }

    companion object {
        const val GONE_VISIBILITY = View.GONE
        private val origin = Point(0, 0)
    }
}
