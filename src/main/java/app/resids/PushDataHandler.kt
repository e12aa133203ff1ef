package app.resids

import android.app.Activity
import android.os.Bundle

interface PushDataHandler {
    /**
     * Called with the data of an opened push and the activity that shows it.
     */
    fun handlePushData(data: Bundle, activity: Activity)
}
