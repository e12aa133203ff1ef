package df

import okhttp3.Interceptor

/**
 * Extra interceptors for every client ApiClient creates, added after the ones the client is
 * created with. This build registers none.
 */
class InterceptorsProvider private constructor() {

    private val interceptors: List<Interceptor> = emptyList()

    fun interceptors(): List<Interceptor> = interceptors

    companion object {
        @JvmStatic
        val instance = InterceptorsProvider()
    }
}
