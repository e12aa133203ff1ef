package process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * Tells whether code runs in the application's main process, whose name is the package name;
 * other processes (services declared with android:process) get no app-wide setup.
 */
class ProcessChecker private constructor() {

    fun check(context: Context): Boolean = currentProcessName(context) == context.packageName

    private fun currentProcessName(context: Context): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        }

    companion object {
        val instance by lazy { ProcessChecker() }
    }
}
