/*
 * Builds a cache key from a file's path, optionally followed by a colon and its last-modified
 * time.
 */
package app.cache.keys

import coil.request.Options
import java.io.File

class FileKeyer(private val includeLastModified: Boolean) : Keyer<File> {

    override fun key(data: File, options: Options): String =
        if (includeLastModified) {
            data.path + ":" + data.lastModified()
        } else {
            data.path
        }
}
