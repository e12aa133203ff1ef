/*
 * Blocks touches while the screen is locked by showing a zero-size, transparent, non-cancelable
 * dialog owned by the activity. show creates at most one dialog, and dismiss closes it and forgets
 * it so a later show builds a new one. isBlockerSupported limits use to devices below Android 8
 * whose navigation bar is hidden.
 */
package com.talnemex.smartphone.features.player.helpers

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.FrameLayout

class TouchBlocker {
    private var dialog: BlockerDialog? = null

    fun show(activity: Activity) {
        // Later show calls keep the first dialog, and the activity they pass is ignored.
        if (dialog == null) {
            dialog = BlockerDialog(activity).apply {
                show()
            }
        }
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    private class BlockerDialog(activity: Activity) : AlertDialog(activity) {

        init {
            window?.apply {
                val attributes = attributes
                attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
                attributes.dimAmount = 0f
                // Zero size and zero dim keep the dialog from covering or darkening the player.
                attributes.width = 0
                attributes.height = 0
                attributes.gravity = Gravity.BOTTOM
                this.attributes = attributes
                // The 0xFFFFFF mask replaces every flag in the low 24 bits, which clears defaults
                // there such as dim-behind and leaves only these two set.
                setFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    0xFFFFFF
                )
            }
            setOwnerActivity(activity)
            // Back presses and outside taps cannot close it; only dismiss does.
            setCancelable(false)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val container = FrameLayout(context)
            container.setBackgroundColor(Color.TRANSPARENT)
            setContentView(container)
        }

        override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
            // Every touch delivered to the dialog is reported as handled, so none reaches its
            // views.
            return true
        }
    }

    companion object {
        fun isBlockerSupported(activity: Activity) =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O && SystemUiListener.isNavigationBarHidden(activity)
    }
}
