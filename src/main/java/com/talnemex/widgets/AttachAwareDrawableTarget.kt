/*
 * Glide image target that ties its request to whether the view is attached to a window. Once
 * withAttachListener has been called, detaching the view pauses the request, and reattaching
 * restarts it if it was cleared. The listener is added when a load starts and removed when the
 * load is cleared. Two flags stop it being registered twice and stop it being removed during a
 * pause.
 */
package com.talnemex.widgets

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.ImageViewTarget

class AttachAwareDrawableTarget(view: BaseImageView) : ImageViewTarget<Drawable>(view) {
    private var attachListener: View.OnAttachStateChangeListener? = null
    /**
     * Set only while pause() runs. Pausing can clear the request and so call onLoadCleared, and
     * this flag keeps the listener registered at that moment so a later attach can restart the
     * load.
     */
    private var isPausing = false
    private var isAttached = false

    private fun addAttachListener() {
        attachListener?.let {
            if (!isAttached) {
                view.addOnAttachStateChangeListener(it)
                isAttached = true
            }
        }
    }

    private fun removeAttachListener() {
        attachListener?.let {
            if (isAttached) {
                view.removeOnAttachStateChangeListener(it)
                isAttached = false
            }
        }
    }

    private fun pauseRequest() {
        request?.let {
            isPausing = true
            it.pause()
            isPausing = false
        }
    }

    private fun resumeRequest() {
        request?.let {
            if (it.isCleared) {
                it.begin()
            }
        }
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        addAttachListener()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        super.onLoadCleared(placeholder)
        if (!isPausing) {
            removeAttachListener()
        }
    }

    fun withAttachListener(): AttachAwareDrawableTarget {
        if (attachListener == null) {
            attachListener = object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    resumeRequest()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    pauseRequest()
                }
            }
            addAttachListener()
        }
        return this
    }

    override fun setResource(resource: Drawable?) {
        view.setImageDrawable(resource)
    }
}
