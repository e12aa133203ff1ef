/*
 * Persists the chosen download quality as its enum ordinal with HD as the default, and sets
 * WifiOnlySetting to true once a non-null quality is set.
 */
package downloads.prefs

import android.content.SharedPreferences
import com.talnemex.common.features.downloads.DownloadQuality
import com.talnemex.tools.preferences.BasePreference

object DownloadQualitySetting : BasePreference<DownloadQuality>(
    "download_quality_preference",
    DownloadQuality.HD
) {
    override fun load(preferences: SharedPreferences, key: String, defaultValue: DownloadQuality): DownloadQuality {
        // A missing key reads as -1, which matches no ordinal, so the default is returned; any
        // stored number outside the enum's range also falls back to the default.
        return DownloadQuality.values().firstOrNull { it.ordinal == preferences.getInt(key, -1) }  ?: defaultValue
    }

    override fun save(preferences: SharedPreferences, key: String, value: DownloadQuality) {
        preferences.edit().putInt(key, value.ordinal).apply()
    }

    override fun setValue(value: DownloadQuality?) {
        super.setValue(value)

        if (value != null) {
            // Remember that a download quality has been chosen.
            WifiOnlySetting.setValue(true)
        }
    }
}
