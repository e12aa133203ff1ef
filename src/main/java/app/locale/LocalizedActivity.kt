package app.locale

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/**
 * Base activity, which initializes Locale using LocaleManager.
 * All activities that require updated Locale should inherit from this class.
 */
open class LocalizedActivity : AppCompatActivity() {

    /**
     * Wraps the base context with the locale resolved by LocaleManager
     */
    override fun attachBaseContext(newBase: Context) {
        // Must wrap before super is called, so the activity's resources are created with the
        // resolved locale.
        val locale = LocaleManager.wrapContext(newBase)
        super.attachBaseContext(locale)
    }
}
