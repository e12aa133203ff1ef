/*
 * Mirrors an in-memory map of cookies into shared preferences entry by entry: the constructor
 * loads the file, add and remove change the map and the file together, and get, getCookies and
 * getURIs read only the map. Each preference key is the host, the separator and name@path, and its
 * value is the JSON text of one StoredCookie. The public methods synchronize on the store, so a
 * reader never sees the map mid-change.
 */
package com.talnemex.common.api.cookies

import android.content.Context
import androidx.core.content.edit
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI

/**
 * A CookieStore that keeps its cookies in shared preferences, so sessions set by the server
 * survive a restart. Cookies are grouped by the host they came from; expired ones are dropped
 * when read. Every store made over the same context reads and writes the same file.
 */
class PersistentCookieStore(context: Context) : CookieStore {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** host -> (cookie key -> cookie) */
    private val cookies = HashMap<String, MutableMap<String, StoredCookie>>()

    init {
        // Values that are not strings or fail to decode, and cookies already expired, are skipped;
        // their entries stay in the file until replaced or cleared.
        for ((key, value) in prefs.all) {
            val stored = (value as? String)?.let { StoredCookie.decode(it) } ?: continue
            if (stored.isExpired()) continue
            // The key splits at its first separator: "host|sid@/" gives host "host" and cookie key
            // "sid@/".
            val host = key.substringBefore(KEY_SEPARATOR)
            cookies.getOrPut(host) { HashMap() }[key.substringAfter(KEY_SEPARATOR)] = stored
        }
    }

    @Synchronized
    override fun add(uri: URI?, cookie: HttpCookie) {
        val host = hostOf(uri, cookie)
        val key = cookieKey(cookie)
        val map = cookies.getOrPut(host) { HashMap() }
        // HttpCookie.hasExpired is true for a max age of zero, so such a cookie deletes the stored
        // one with the same name and path.
        if (cookie.hasExpired()) {
            map.remove(key)
            prefs.edit { remove(host + KEY_SEPARATOR + key) }
        } else {
            val stored = StoredCookie(cookie)
            map[key] = stored
            prefs.edit { putString(host + KEY_SEPARATOR + key, stored.encode()) }
        }
    }

    @Synchronized
    override fun get(uri: URI): List<HttpCookie> {
        // A URI without a host, such as a relative one, yields no cookies.
        val host = uri.host ?: return emptyList()
        val result = ArrayList<HttpCookie>()
        for ((storedHost, map) in cookies) {
            // A stored host matches itself and its subdomains: cookies under "b.c" are returned
            // for "b.c" and for "a.b.c", which ends with ".b.c".
            if (host == storedHost || HttpCookie.domainMatches(storedHost, host) || host.endsWith(".$storedHost")) {
                // Expired cookies are left out of the result but stay in the map and the file.
                map.values.filterNot { it.isExpired() }.mapTo(result) { it.toHttpCookie() }
            }
        }
        return result
    }

    @Synchronized
    override fun getCookies(): List<HttpCookie> =
        cookies.values.flatMap { map -> map.values.filterNot { it.isExpired() }.map { it.toHttpCookie() } }

    @Synchronized
    override fun getURIs(): List<URI> = cookies.keys.map { URI("http", it, null, null) }

    @Synchronized
    override fun remove(uri: URI?, cookie: HttpCookie): Boolean {
        val host = hostOf(uri, cookie)
        val key = cookieKey(cookie)
        // True only when a cookie with the same host and name@path was stored; the file is touched
        // only then.
        val removed = cookies[host]?.remove(key) != null
        if (removed) prefs.edit { remove(host + KEY_SEPARATOR + key) }
        return removed
    }

    @Synchronized
    override fun removeAll(): Boolean {
        // The whole preference file is cleared, including entries the constructor skipped.
        val hadCookies = cookies.isNotEmpty()
        cookies.clear()
        prefs.edit { clear() }
        return hadCookies
    }

    /**
     * A domain of ".b.c" gives "b.c"; with no domain, the URI host is used.
     */
    private fun hostOf(uri: URI?, cookie: HttpCookie): String =
        (cookie.domain?.removePrefix(".") ?: uri?.host).orEmpty()

    /**
     * A null path counts as "/", so cookie sid with no path and sid with path "/" share the key
     * "sid@/" and replace each other.
     */
    private fun cookieKey(cookie: HttpCookie) = cookie.name + "@" + (cookie.path ?: "/")

    /**
     * The fields of a cookie with the time it expires at, since HttpCookie only keeps a max age
     * counted from its own creation.
     */
    private class StoredCookie(
        val name: String,
        val value: String,
        val domain: String?,
        val path: String?,
        val expiresAt: Long,
        val secure: Boolean,
        val httpOnly: Boolean,
        val version: Int
    ) {
        // A negative max age, as for a session cookie, is stored as -1; a max age of 3600 s
        // becomes the current time plus 3,600,000 ms.
        constructor(cookie: HttpCookie) : this(
            cookie.name,
            cookie.value,
            cookie.domain,
            cookie.path,
            if (cookie.maxAge < 0) -1L else System.currentTimeMillis() + cookie.maxAge * 1000L,
            cookie.secure,
            cookie.isHttpOnly,
            cookie.version
        )

        // An expiresAt of -1 never expires; any other value expires once the clock reaches it.
        fun isExpired() = expiresAt >= 0 && System.currentTimeMillis() >= expiresAt

        fun toHttpCookie(): HttpCookie = HttpCookie(name, value).also {
            it.domain = domain
            it.path = path
            // Remaining whole seconds, rounded down and never below zero: 90,500 ms left gives a
            // max age of 90.
            it.maxAge = if (expiresAt < 0) -1L else ((expiresAt - System.currentTimeMillis()) / 1000L).coerceAtLeast(0L)
            it.secure = secure
            it.isHttpOnly = httpOnly
            it.version = version
        }

        fun encode(): String = JsonObject().apply {
            addProperty("name", name)
            addProperty("value", value)
            addProperty("domain", domain)
            addProperty("path", path)
            addProperty("expiresAt", expiresAt)
            addProperty("secure", secure)
            addProperty("httpOnly", httpOnly)
            addProperty("version", version)
        }.toString()

        companion object {
            // Any failure, such as bad JSON or a missing name, expiresAt or flag, makes
            // runCatching return null; a missing value becomes an empty string.
            fun decode(text: String): StoredCookie? = runCatching {
                val json = JsonParser.parseString(text).asJsonObject
                fun string(name: String) = json.get(name)?.takeUnless { it.isJsonNull }?.asString
                StoredCookie(
                    name = string("name")!!,
                    value = string("value").orEmpty(),
                    domain = string("domain"),
                    path = string("path"),
                    expiresAt = json.get("expiresAt").asLong,
                    secure = json.get("secure").asBoolean,
                    httpOnly = json.get("httpOnly").asBoolean,
                    version = json.get("version").asInt
                )
            }.getOrNull()
        }
    }

    private companion object {
        const val PREFS_NAME = "CookiePrefsFile"
        const val KEY_SEPARATOR = "|"
    }
}
