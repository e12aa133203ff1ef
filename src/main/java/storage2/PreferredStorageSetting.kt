/*
 * Keeps the preferred storage type in SharedPreferences as an int, with EXTERNAL as the default.
 */
package storage2

import android.content.SharedPreferences
import com.talnemex.common.offline.StorageInfo
import com.talnemex.tools.preferences.BasePreference

/**
 * Preferred storage type, persisted by its ordinal. Unknown values fall back to the default.
 */
object PreferredStorageSetting : BasePreference<StorageInfo.Type>(
    "preferred_storage",
    StorageInfo.Type.EXTERNAL
) {
    /**
     * getInt is called inside the find lambda, once for each entry checked. A stored value with no
     * matching ordinal, such as 7 with fewer entries, matches nothing.
     */
    override fun load(
        preferences: SharedPreferences,
        key: String,
        defaultValue: StorageInfo.Type
    ) = StorageInfo.Type.entries
        .find { it.ordinal == preferences.getInt(key, defaultValue.ordinal) } ?: defaultValue

    /**
     * apply writes in the background. Reordering the enum's entries changes which type a stored
     * int means.
     */
    override fun save(
        preferences: SharedPreferences,
        key: String,
        value: StorageInfo.Type
    ) = preferences
        .edit()
        .putInt(key, value.ordinal)
        .apply()
}
