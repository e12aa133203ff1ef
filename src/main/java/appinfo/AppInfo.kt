package appinfo

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/** The versionName of the installed app, or null when the package can't be read. */
fun Context.appVersionName(): String? =
    runCatching { packageManager.getPackageInfo(packageName, 0).versionName }.getOrNull()

/** The version code of the installed app, or null when the package can't be read. */
fun Context.appVersionCode(): Long? =
    runCatching { PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0)) }.getOrNull()
