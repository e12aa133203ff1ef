package com.talnemex.common.api.errors

import android.app.Activity
import android.app.AlertDialog
import app.lifecycle.ActivityHolder

/**
 * Shows app-wide alerts one at a time. An alert is built on the given activity, or on the current
 * one when none is given; while an alert is on screen, an alert of lower priority is not shown.
 */
class Messenger private constructor() {
    private var shownDialog: AlertDialog? = null
    private var shownPriority = 0

    fun alert(activity: Activity?, priority: Int): AlertDialog.Builder =
        object : AlertDialog.Builder(activity ?: ActivityHolder.currentActivity) {
            override fun show(): AlertDialog {
                val dialog = create()
                val shown = shownDialog
                if (shown != null && shown.isShowing && priority < shownPriority) {
                    return dialog
                }
                shownDialog = dialog
                shownPriority = priority
                dialog.show()
                return dialog
            }
        }

    companion object {
        private val instance = Messenger()

        @JvmStatic
        fun getInstance() = instance
    }
}
