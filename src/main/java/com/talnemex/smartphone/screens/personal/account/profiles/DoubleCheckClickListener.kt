/*
 * Click listener that opens the auth destination through the fragment's nav controller and drops
 * repeat clicks within 400 ms, using a timestamp kept in the LongRef.
 */
package com.talnemex.smartphone.screens.personal.account.profiles

import android.os.SystemClock
import android.view.View
import androidx.navigation.fragment.findNavController
import com.talnemex.smartphone.screens.personal.account.AccountDirections
import com.talnemex.utils.Log
import kotlin.jvm.internal.Ref

class DoubleCheckClickListener(
    private val ref: Ref.LongRef,
    private val view: View,
    private val fragment: AccountProfilesFragment
) : View.OnClickListener{
    override fun onClick(v: View?) {
        // Ignore clicks that come within 400 ms of the last handled one
        if (SystemClock.elapsedRealtime() - ref.element < 400) {
            return
        }
        // The time is stored before navigating, so a failed navigation still blocks clicks for the
        // next 400 ms.
        ref.element = SystemClock.elapsedRealtime()
        try {
            fragment.findNavController().navigate(
                AccountDirections.toAuth()
            )
        } catch (e: Throwable) {
            // Navigation errors are only logged by message and never leave onClick.
            Log.logMessage { e.message }
        }
    }
}
