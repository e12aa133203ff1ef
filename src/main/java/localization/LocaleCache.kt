package localization

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * The process default locale, which formatting code reads through Locale.getDefault(), is a cache
 * of the configuration's locale; it is dropped when the system locale changes.
 */
object LocaleCache {

    /**
     * Resets the default locale from the context's current configuration.
     */
    @JvmStatic
    fun invalidateCache(context: Context) {
        ConfigurationCompat.getLocales(context.resources.configuration)[0]?.let { Locale.setDefault(it) }
    }
}
