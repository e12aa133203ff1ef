/*
 * Opens the add-profile screen through the fragment's view model and ignores clicks that come
 * within 400 ms of the last accepted one, with that timestamp kept in a caller-supplied
 * Ref.LongRef.
 */
package com.talnemex.smartphone.screens.personal.account.profiles

import android.os.SystemClock
import android.view.View
import com.talnemex.utils.Log
import kotlin.jvm.internal.Ref

private class AddProfileDoubleCheckClickListener(
    private val lastClickTime: Ref.LongRef,
    private val clickedView: View,
    private val fragment: AccountProfilesFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (SystemClock.elapsedRealtime() - lastClickTime.element < 400) {
            return
        }

        // The timestamp is stored before the call, so a call that throws still blocks the next 400
        // ms of clicks.
        lastClickTime.element = SystemClock.elapsedRealtime()

        try {
            fragment.viewModel.openAddProfile(false)
        } catch (t: Throwable) {
            Log.logMessage { t.message }
        }
    }
}
