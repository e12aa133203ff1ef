package network

import okhttp3.OkHttpClient

/**
 * OkHttp clients for the calls made outside the API clients (bug reports, heartbeats, player
 * analytics).
 */
object HttpClientFactory {

    private val sharedClient by lazy { create() }

    /** The shared client. */
    @JvmStatic
    fun getClient(): OkHttpClient = sharedClient

    /** A new client with its own connection pool and dispatcher. */
    @JvmStatic
    fun create(): OkHttpClient = OkHttpClient.Builder().build()
}
