/*
 * Declares the boolean preference stored under "curl_log_enabled", which defaults to true only
 * when the running app is built debuggable.
 */
package com.talnemex.common.api

import android.content.pm.ApplicationInfo
import com.talnemex.common.TvApplication
import com.talnemex.tools.preferences.BooleanPreference

object CurlLogEnabledPreference : BooleanPreference(
    "curl_log_enabled",
    0 != TvApplication.instance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
)
