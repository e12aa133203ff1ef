/*
 * Kills the current process, and first relaunches the app's entry activity in a fresh task when a
 * launch intent exists.
 */
package app.storage

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import app.lifecycle.FirstInitializer
import kotlin.system.exitProcess

object AppRestarter {
    private fun getRestartIntent(
        manager: PackageManager,
        packageName: String
    ): Intent? =
        manager.getLeanbackLaunchIntentForPackage(packageName) ?: manager.getLaunchIntentForPackage(packageName)

    @JvmStatic
    fun restartApp(context: Context) {
        val packageManager = context.packageManager
        if (packageManager != null) {
            val restartIntent = context.packageName?.let { getRestartIntent(packageManager, it) }
                ?.takeUnless { FirstInitializer.isInBackground() }
            if (restartIntent != null) {
                context.startActivity(Intent.makeRestartActivityTask(restartIntent.component))
            }
        }
        // Exit happens on every path with status 0, even when no restart intent was found.
        System.runFinalization()
        exitProcess(0)
    }
}
