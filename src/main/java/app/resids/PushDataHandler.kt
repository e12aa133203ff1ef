package app.resids

import android.app.Activity
import android.os.Bundle

interface PushDataHandler {
    /**
     * Called with the created activity; savedInstanceState may be null.
     */
    fun onActivityCreated(savedInstanceState: Bundle?, activity: Activity)
}
