package preferences

import com.talnemex.tools.preferences.PreferenceManager2

/**
 * Plain key/value access to the app's shared preferences (the ones PreferenceManager2 was
 * initialised with), for flags that have no Preference object of their own.
 */
object PreferenceHelper {
    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        PreferenceManager2.getInstance().sharedPreferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        PreferenceManager2.getInstance().sharedPreferences.edit().putBoolean(key, value).apply()
    }
}
