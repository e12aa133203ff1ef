package settings

import downloads.prefs.DownloadWifiOnlyPreference
import kotlinx.coroutines.flow.Flow

/**
 * Observes the download setting that limits downloads to Wi-Fi.
 */
object DownloadQualitySettingObserver {
    /**
     * Emits whether downloads may run only over Wi-Fi: the current value first, then every change.
     */
    fun observe(): Flow<Boolean> = DownloadWifiOnlyPreference.observe()
}
