/*
 * Throttles taps and, for each accepted one, navigates the fragment's nav controller along the
 * global action, logging failures rather than throwing.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import android.os.SystemClock
import android.view.View
import androidx.navigation.fragment.findNavController
import com.talnemex.utils.Log
import kotlin.jvm.internal.Ref

class NavigateOnClickListener(
    private val lastClickTime: Ref.LongRef,
    private val clickedView: View,
    private val fragment: EditAccountFragment,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Listeners given the same Ref.LongRef share one window: after a tap at 1000 ms, one at
        // 1300 ms gives 300 and is dropped, while one at 1400 ms passes.
        val currentTime = SystemClock.elapsedRealtime()
        // Ignore repeated clicks within 400 ms
        if (currentTime - lastClickTime.element < 400L) {
            return
        }
        lastClickTime.element = SystemClock.elapsedRealtime()

        runCatching {
            fragment
                .findNavController()
                .navigate(
                    directions = EditAccountFragmentDirections.getDirections(),
                )
        }.onFailure {
            Log.logMessage { it.message }
        }
    }
}
