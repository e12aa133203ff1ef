package referrer

import android.content.Context

/**
 * The referrer Google Play reported for this install, kept in the app's shared preferences.
 */
class GooglePlayReferrerStorage {

    companion object {
        private const val PREFS_NAME = "referrer"
        private const val KEY_GOOGLE_PLAY_REFERRER = "google_play_referrer"

        /**
         * The stored referrer, or an empty string when Google Play gave none.
         */
        fun getReferrer(context: Context): String =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_GOOGLE_PLAY_REFERRER, null)
                .orEmpty()
    }
}
