package payments

import android.app.Activity
import kotlin.system.exitProcess

/**
 * Closes the whole app: every activity of the task is finished and the process ends.
 */
object PendingPaymentUpdate {
    fun closeApp(activity: Activity) {
        activity.finishAffinity()
        exitProcess(0)
    }
}
