package preferences

import com.talnemex.tools.preferences.SharedPreferencesHolder

/**
 * Plain key/value access to the app's shared preferences (the ones SharedPreferencesHolder was
 * initialised with), for flags that have no Preference object of their own.
 */
object PreferenceHelper {
    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        SharedPreferencesHolder.getInstance().sharedPreferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        SharedPreferencesHolder.getInstance().sharedPreferences.edit().putBoolean(key, value).apply()
    }
}
