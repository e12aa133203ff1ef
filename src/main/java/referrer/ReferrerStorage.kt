package referrer

import android.content.Context

/**
 * The install referrer that the store's INSTALL_REFERRER broadcast handed to the app, kept in
 * the app's shared preferences.
 */
class ReferrerStorage private constructor() {

    /**
     * The stored referrer, or null when none was received.
     */
    fun getReferrer(context: Context): String? =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_REFERRER, null)

    companion object {
        private const val PREFS_NAME = "referrer"
        private const val KEY_REFERRER = "install_referrer"

        private val instance = ReferrerStorage()

        @JvmStatic
        fun getInstance() = instance
    }
}
