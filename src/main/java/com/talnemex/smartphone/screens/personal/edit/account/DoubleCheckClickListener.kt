/*
 * Saves account edits behind a PIN check on click, with repeated clicks filtered by the timestamp
 * held in lastClick. Any exception thrown by runWithPinCheck or saveChanges is caught, and only
 * its message is logged.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import android.os.SystemClock
import android.view.View
import com.talnemex.common.users.security.PinManager
import com.talnemex.smartphone.screens.common.runWithPinCheck
import com.talnemex.utils.Log
import kotlin.jvm.internal.Ref

class DoubleCheckClickListener(private val lastClick: Ref.LongRef, private val clickedView: View, private val fragment: EditAccountFragment) : View.OnClickListener {

    override fun onClick(view: View?) {

        // Ignore repeated clicks within 400 ms of the last accepted one
        if (SystemClock.elapsedRealtime() - lastClick.element < 400L) {
            return
        }
        // The timestamp is recorded before the save, so a failed attempt still blocks clicks for
        // the whole window.
        lastClick.element = SystemClock.elapsedRealtime()

        val result = runCatching {
            fragment.runWithPinCheck(PinManager.PinAction.EditAccount) {
                fragment.viewModel.saveChanges()
            }
        }

        result.onFailure { error ->
            Log.logMessage {
                error.message
            }
        }
    }
}
