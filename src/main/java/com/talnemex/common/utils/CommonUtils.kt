/*
 * Device checks: emulator detection feeds the root check, and the root and leanback results are
 * computed once and reused for the process.
 */
package com.talnemex.common.utils

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import base.AppContextHolder
import java.io.File

/**
 * Holds the first isRooted result; null until then.
 */
private var rootState: Boolean? = null

fun isEmulator(context: Context): Boolean {
    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    // A missing ANDROID_ID also counts as an emulator.
    return Build.PRODUCT == "sdk" || Build.PRODUCT == "google_sdk" || androidId == null
}

fun isRooted(context: Context): Boolean =
    rootState ?: kotlin.run {
        val isEmulator = isEmulator(context)

        // Rooted means a non-emulator with test-keys in its tags, Superuser.apk present, or a
        // non-emulator with /system/xbin/su.
        val result =
            !((isEmulator || Build.TAGS == null ||
                    !Build.TAGS.contains("test-keys")) && !File("/system/app/Superuser.apk").exists() && !(!isEmulator && File(
                "/system/xbin/su"
            ).exists()))
        rootState = result
        result
    }

val isLeanback: Boolean by lazy {
    AppContextHolder.let { holder ->
        val uiModeManager = holder.applicationContext.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        val appPackageManager = holder.applicationContext.packageManager
        (uiModeManager != null && uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) || appPackageManager.hasSystemFeature(
            PackageManager.FEATURE_LEANBACK
        )
    }
}
