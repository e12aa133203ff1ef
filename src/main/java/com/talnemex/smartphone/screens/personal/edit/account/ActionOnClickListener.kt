/*
 * Throttles taps and, for each accepted one, runs the fragment view model's action, logging any
 * exception message instead of throwing.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import android.os.SystemClock
import android.view.View
import com.talnemex.utils.Log
import kotlin.jvm.internal.Ref

class ActionOnClickListener(
    private val lastClickTime: Ref.LongRef,
    private val clickedView: View,
    private val fragment: EditAccountFragment,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val currentTime = SystemClock.elapsedRealtime()
        // Ignore repeated clicks within 400 ms
        if (currentTime - lastClickTime.element < 400L) {
            return
        }
        // Stamped before the action runs, so a failing action still starts a new 400 ms window.
        lastClickTime.element = SystemClock.elapsedRealtime()

        runCatching {
            fragment.viewModel.onActionClick()
        }.onFailure {
            Log.logMessage { it.message }
        }
    }
}
