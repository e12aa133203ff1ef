/*
 * Turns a URI into a cache key from its string form; resource-scheme URIs also get a hyphen and
 * the night-mode bits of the context's uiMode, so day and night variants get separate keys.
 */
package app.cache.keys

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options
import android.content.res.Configuration
import coil.key.Keyer

class UriKeyer : Keyer<Uri> {

    override fun key(data: Uri, options: Options): String {
        // Resource URIs also vary with the current configuration.
        if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            return "$data-${options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK}"
        }
        return data.toString()
    }
}
