/*
 * Declares how non-null data plus request options become a string cache key.
 */
package app.cache.keys

import coil.request.Options

interface Keyer<T : Any> {
    fun key(data: T, options: Options): String
}
