/*
 * Holds a process-wide mutable list of OkHttp interceptors, visible only within this module.
 */
package app.storage

import okhttp3.Interceptor

object InterceptorRegistry {
    internal val interceptors = mutableListOf<Interceptor>()
}
