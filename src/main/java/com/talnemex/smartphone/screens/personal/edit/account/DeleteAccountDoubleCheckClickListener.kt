/*
 * Drops clicks that come too soon via the passed time holder, then publishes a delete warning
 * whose callback deletes the account and shows a message when deletion returns a non-null result.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import android.os.SystemClock
import android.view.View
import com.talnemex.utils.Log
import kotlin.jvm.internal.Ref

/** Ignores a click that comes less than 400 ms after the previous handled one. */
class DeleteAccountDoubleCheckClickListener(
    private val lastClickTime: Ref.LongRef,
    private val boundView: View,
    private val fragment: EditAccountFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Monotonic clock; e.g. last handled at 1000 ms, a click at 1300 ms is dropped.
        if (SystemClock.elapsedRealtime() - lastClickTime.element < 400) return
        lastClickTime.element = SystemClock.elapsedRealtime()
        try {
            fragment.deleteWarning.value = fragment.getDeleteWarning {
                val errorRes = fragment.deleteAccount()
                if (errorRes != null) {
                    fragment.showMessage(errorRes, fragment::onClick)
                }
            }
        } catch (e: Throwable) {
            // Any failure is only logged, never rethrown.
            Log.logMessage { e.message }
        }
    }
}
