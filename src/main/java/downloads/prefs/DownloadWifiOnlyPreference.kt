/*
 * Boolean preference for wifi-only downloads, true until it is changed.
 */
package downloads.prefs

import com.talnemex.common.utils.DefaultBooleanPreference

object DownloadWifiOnlyPreference : DefaultBooleanPreference(key = "download_wifi_only", defaultValue = true)
