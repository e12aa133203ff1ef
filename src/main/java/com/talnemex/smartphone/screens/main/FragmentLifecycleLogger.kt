/*
 * Logs a debug message whenever the fragment manager it is registered with saves a fragment's
 * instance state.
 */
package com.talnemex.smartphone.screens.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog

class FragmentLifecycleLogger : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentSaveInstanceState(
        fm: FragmentManager,
        f: Fragment,
        outState: Bundle
    ) {
        val log = Log
        // The check comes first, so the message string is built only when debug logging is on.
        if (TvLog.isDebugEnabled()) {
            TvLog.d(log.tag, "on fragment save instance $f")
        }
    }
}
