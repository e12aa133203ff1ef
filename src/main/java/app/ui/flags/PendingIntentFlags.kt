/*
 * Supplies PendingIntent flags, computed once: FLAG_IMMUTABLE on API 23 and above, otherwise zero.
 */
package app.ui.flags

import android.app.PendingIntent
import android.os.Build

object PendingIntentFlags {

    private val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        PendingIntent.FLAG_IMMUTABLE
    else
        0

    fun get(): Int = flags

}
