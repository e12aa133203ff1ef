package version

import android.content.Context

object VersionUtils {
    /**
     * The versionName of the installed package, or an empty string when it can't be read.
     */
    @JvmStatic
    fun getVersionName(context: Context): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }
            .getOrNull()
            .orEmpty()
}
