/*
 * Boolean preference that DownloadQualitySetting sets to true whenever a quality is chosen.
 */
package downloads.prefs

import com.talnemex.tools.preferences.BooleanPreference

object WifiOnlySetting : BooleanPreference("download_quality_is_set")
