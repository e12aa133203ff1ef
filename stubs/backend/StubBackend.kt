/*
 * Stands in for the service's REST API host (the backend behind ApiSet's Retrofit interfaces), which can't be had
 * here. A small HTTP server on loopback, built on the JDK's com.sun.net.httpserver, that answers only the paths the
 * main screen calls, computing each answer from the catalog (backend/catalog.json beside this file) and the request:
 *   POST /v1/devices.json                  device registration, hands out a device token (RestApiAuthInterface)
 *   POST /oauth/token                      grant_type=password (the catalog's users) or refresh_token: a new access
 *                                          token that lives accessTokenLifetimeSeconds, with a refresh token
 *   GET  /v1/client_configs/{name}         one client config (ConfigApiInterface: generic, __server_generated, android)
 *   GET  /v1/screen_card_configs           layout configs, paged by page[offset] / page[limit]
 *   GET  /v4/stories.json                  stories, filtered by filter[event_type_in], paged (StoriesApiInterface)
 *   GET  /v4/pages.json                    pages, filtered by filter[type_in], with ETag / If-None-Match (PagesApiInterface)
 *   GET  /v4/pages/{pageId}                one page
 *   GET  /v3/search/suggestions.json       titles of the catalog's cards that contain query (SearchApiInterface)
 *   GET  /v3/search/cards.json             the catalog's cards whose title contains query, paged; both filtered
 *                                          by filter[resource_type_in] when it is given
 * Every path but the registration, the OPEN_ROUTES (sign-up and passwords) and the PUBLIC_PATHS needs the
 * Device-Token header of a registered device, as the real API does;
 * without it the answer is 401 device_authentication_required, which makes TokenAuthenticator register again.
 * A request whose Access-Token is unknown or expired gets 401 invalid_access_token, which makes it refresh.
 * Bodies follow the app's response classes: {"data": ..., "meta": {"pagination": {limit, offset, count, total},
 * "status"}} and {"errors": [{id, object, code, title}], "meta": {"status"}}.
 */
package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * One part of the API: answers [path] and returns true, or returns false when the path is not its own.
 */
typealias Routes = StubBackend.(exchange: HttpExchange, method: String, path: String, query: Map<String, String>) -> Boolean

class StubBackend(catalogResource: String = CATALOG_RESOURCE) {

    /**
     * The served data; tests may change it (e.g. empty the "pages" array) while the server runs. Read from
     * [catalogResource] and the [CATALOG_PARTS] beside it: their arrays are joined, their objects merged.
     */
    val catalog: JsonObject = (listOf(catalogResource) + CATALOG_PARTS).map { name ->
        StubBackend::class.java.classLoader!!.getResourceAsStream(name)!!
            .use { JsonParser.parseReader(InputStreamReader(it, Charsets.UTF_8)).asJsonObject }
    }.reduce { all, part ->
        all.apply {
            part.entrySet().forEach { (key, value) ->
                when {
                    has(key) && value.isJsonArray -> getAsJsonArray(key).addAll(value.asJsonArray)
                    has(key) && value.isJsonObject -> value.asJsonObject.entrySet().forEach { getAsJsonObject(key).add(it.key, it.value) }
                    else -> add(key, value)
                }
            }
        }
    }

    /**
     * "METHOD path?query" of every request, in arrival order.
     */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    internal val gson = Gson()
    private val deviceTokens = ConcurrentHashMap<String, String>()

    /**
     * The body that each device token's device registered with.
     */
    internal val registeredDevices = ConcurrentHashMap<String, JsonObject>()
    private val accessTokenExpiry = ConcurrentHashMap<String, Long>()
    private val refreshTokens = ConcurrentHashMap<String, String>()

    /**
     * The username that each access token signs in.
     */
    internal val accessTokenUsers = ConcurrentHashMap<String, String>()

    /**
     * How long an access token handed out from now on is valid.
     */
    @Volatile
    var accessTokenLifetimeSeconds: Int = 3600
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val port: Int get() = server.address.port

    /**
     * Base URL for Retrofit (ends with a slash).
     */
    val baseUrl: String get() = "http://${server.address.address.hostAddress}:$port/"

    init {
        server.executor = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "stub-backend").apply { isDaemon = true }
        }
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (t: Throwable) {
                respond(exchange, 500, errorBody(500, "internal_error", t.toString()))
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): StubBackend = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.rawPath
        val query = parseQuery(exchange.requestURI.rawQuery)
        requests.add("$method $path" + (exchange.requestURI.rawQuery?.let { "?$it" } ?: ""))

        if (method == "POST" && path == "/v1/devices.json") {
            val body = exchange.requestBody.use { JsonParser.parseReader(InputStreamReader(it, Charsets.UTF_8)) }
            val deviceId = body.takeIf { it.isJsonObject }?.asJsonObject?.get("device_id")?.takeIf { !it.isJsonNull }?.asString
            if (deviceId.isNullOrBlank()) {
                return respond(exchange, 422, errorBody(422, "invalid_api_parameter", "device_id is required"))
            }
            val token = UUID.randomUUID().toString()
            deviceTokens[token] = deviceId
            registeredDevices[token] = body.asJsonObject
            return respond(exchange, 201, oneItem(JsonObject().apply {
                addProperty("device_token", token)
                addProperty("token_type", "device")
            }, 201))
        }
        if (method == "POST" && path == "/oauth/token") {
            val form = exchange.requestBody.use { parseQuery(String(it.readBytes(), Charsets.UTF_8)) }
            val username = when (query["grant_type"]) {
                "password" -> catalog.getAsJsonArray("users").map { it.asJsonObject }
                    .firstOrNull { it["username"].asString == form["username"] && it["password"].asString == form["password"] }
                    ?.get("username")?.asString
                "refresh_token" -> form["refresh_token"]?.let { refreshTokens.remove(it) }
                "assertion" -> assertionGrant(query["assertion_type"], form)
                "authorization_code" -> socialGrant(form)
                else -> null
            } ?: return respond(exchange, 401, errorBody(401, if (query["grant_type"] == "password") "invalid_credentials" else "invalid_grant", "Unknown credentials or refresh token"))
            val accessToken = UUID.randomUUID().toString()
            val refreshToken = UUID.randomUUID().toString()
            val now = System.currentTimeMillis()
            accessTokenExpiry[accessToken] = now + accessTokenLifetimeSeconds * 1000L
            refreshTokens[refreshToken] = username
            accessTokenUsers[accessToken] = username
            profileOf(accessToken, query["assertion_type"], form)
            return respond(exchange, 200, gson.toJson(JsonObject().apply {
                addProperty("access_token", accessToken)
                addProperty("refresh_token", refreshToken)
                addProperty("expires_in", accessTokenLifetimeSeconds)
                addProperty("token_type", "bearer")
                addProperty("created_at", now / 1000)
            }))
        }
        if (synchronized(catalog) { OPEN_ROUTES.any { routes -> routes(exchange, method, path, query) } }) return
        val token = exchange.requestHeaders.getFirst("Device-Token")
        if ((token == null || !deviceTokens.containsKey(token)) && PUBLIC_PATHS.none { path.startsWith(it) }) {
            return respond(exchange, 401, errorBody(401, "device_authentication_required", "Device token is missing or unknown"))
        }
        val accessToken = exchange.requestHeaders.getFirst("Access-Token")
        if (accessToken != null && (accessTokenExpiry[accessToken] ?: 0L) <= System.currentTimeMillis()) {
            return respond(exchange, 401, errorBody(401, "invalid_access_token", "Access token is unknown or expired"))
        }

        synchronized(catalog) {
            if (ROUTES.any { routes -> routes(exchange, method, path, query) }) return
            if (method != "GET") {
                return respond(exchange, 405, errorBody(405, "method_not_allowed", "$method $path"))
            }
            when {
                path.startsWith("/v1/client_configs/") -> {
                    val name = path.removePrefix("/v1/client_configs/")
                    val config = catalog.getAsJsonObject("client_configs").get(name)
                        ?: return respond(exchange, 404, errorBody(404, "not_found", "No client config $name"))
                    respond(exchange, 200, oneItem(config, 200))
                }

                path == "/v1/screen_card_configs" ->
                    respond(exchange, 200, listItems(catalog.getAsJsonArray("screen_card_configs").toList(), query))

                path == "/v4/stories.json" -> {
                    val types = query["filter[event_type_in]"]?.split(',')
                    val stories = catalog.getAsJsonArray("stories").filter { types == null || it.asJsonObject["event_type"].asString in types }
                    respond(exchange, 200, listItems(stories, query))
                }

                path == "/v4/pages.json" -> {
                    val types = query["filter[type_in]"]?.split(',')
                    val pages = catalog.getAsJsonArray("pages").filter { types == null || it.asJsonObject["object"].asString in types }
                    val body = listItems(pages, query)
                    val eTag = "\"" + sha1(body) + "\""
                    exchange.responseHeaders.set("ETag", eTag)
                    if (exchange.requestHeaders.getFirst("If-None-Match")?.split(',')?.map { it.trim() }?.contains(eTag) == true) {
                        respond(exchange, 304, null)
                    } else {
                        respond(exchange, 200, body)
                    }
                }

                path.startsWith("/v4/pages/") -> {
                    val pageId = URLDecoder.decode(path.removePrefix("/v4/pages/"), "UTF-8")
                    val page = catalog.getAsJsonArray("pages").firstOrNull { it.asJsonObject["id"].asString == pageId }
                        ?: return respond(exchange, 404, errorBody(404, "not_found", "No page $pageId"))
                    respond(exchange, 200, oneItem(page, 200))
                }

                path == "/v3/search/suggestions.json" -> {
                    val text = query["query"].orEmpty().trim()
                    val titles = if (text.isEmpty()) emptyList() else searchCards(text, query["filter[resource_type_in]"])
                        .map { JsonObject().apply { addProperty("value", it.asJsonObject["name"].asString) } }
                    respond(exchange, 200, listItems(titles, query))
                }

                path == "/v3/search/cards.json" ->
                    respond(exchange, 200, listItems(searchCards(query["query"].orEmpty().trim(), query["filter[resource_type_in]"]), query))

                else -> respond(exchange, 404, errorBody(404, "not_found", "No route $path"))
            }
        }
    }

    /**
     * The catalog's cards whose name contains [text] (case-insensitively; an empty text matches all), of the
     * comma-separated [resourceTypes] when it is given and not blank.
     */
    private fun searchCards(text: String, resourceTypes: String?): List<JsonElement> {
        val types = resourceTypes?.takeIf { it.isNotBlank() }?.split(',')
        return catalog.getAsJsonArray("cards").filter { card ->
            val item = card.asJsonObject
            item["name"].asString.contains(text, ignoreCase = true) &&
                (types == null || item["resource_type"]?.takeIf { !it.isJsonNull }?.asString in types)
        }
    }

    internal fun listItems(items: List<JsonElement>, query: Map<String, String>): String {
        val offset = query["page[offset]"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val limit = query["page[limit]"]?.toIntOrNull()?.coerceAtLeast(0) ?: DEFAULT_LIMIT
        val chunk = items.drop(offset).take(limit)
        return gson.toJson(JsonObject().apply {
            add("data", JsonArray().apply { chunk.forEach { add(it) } })
            add("meta", JsonObject().apply {
                add("pagination", JsonObject().apply {
                    addProperty("limit", limit)
                    addProperty("offset", offset)
                    addProperty("count", chunk.size)
                    addProperty("total", items.size)
                })
                addProperty("status", 200)
            })
        })
    }

    internal fun oneItem(item: JsonElement, status: Int): String = gson.toJson(JsonObject().apply {
        add("data", item)
        add("meta", JsonObject().apply { addProperty("status", status) })
    })

    internal fun errorBody(status: Int, code: String, title: String): String = gson.toJson(JsonObject().apply {
        add("errors", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("id", UUID.randomUUID().toString())
                addProperty("object", "error")
                addProperty("code", code)
                addProperty("title", title)
            })
        })
        add("meta", JsonObject().apply { addProperty("status", status) })
    })

    internal fun respond(exchange: HttpExchange, status: Int, body: String?) {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1)
            return
        }
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    internal fun parseQuery(rawQuery: String?): Map<String, String> = rawQuery.orEmpty()
        .split('&')
        .filter { it.isNotEmpty() }
        .associate { pair ->
            val key = pair.substringBefore('=')
            val value = pair.substringAfter('=', "")
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun sha1(text: String): String = MessageDigest.getInstance("SHA-1")
        .digest(text.toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }

    companion object {
        const val CATALOG_RESOURCE = "backend/catalog.json"

        /**
         * The catalog's other parts, one file for each part of the API.
         */
        val CATALOG_PARTS: List<String> = listOf(
            "backend/catalog-search.json",
            "backend/catalog-player.json",
            "backend/catalog-downloads.json",
            "backend/catalog-auth.json",
            "backend/catalog-pages.json",
            "backend/catalog-details.json",
            "backend/catalog-epg.json",
            "backend/catalog-around.json",
            "backend/catalog-payments.json",
            "backend/catalog-social.json",
            "backend/catalog-match.json",
            "backend/catalog-promo.json",
            "backend/catalog-download-series.json",
        )

        /**
         * Paths that the app calls on its clients without the device token (ApiSet's noAuthTokenClient APIs and
         * ApiClient.eventsClient, which has no token authenticator), as the real API answers them without one.
         */
        val PUBLIC_PATHS: List<String> = listOf(
            "/v1/cast_members",
            "/v1/persons/",
            "/v3/cards",
            "/v1/news/",
            "/v3/epg/",
            "/v2/epg/",
            "/v1/epg/",
            "/v4/stories.json",
        )

        /**
         * The parts of the API that answer before the paths above, each in its own file beside this one.
         */
        val ROUTES: List<Routes> = listOf(
            SearchRoutes,
            PlayerRoutes,
            DownloadsRoutes,
            AuthRoutes,
            PersonsRoutes,
            PagesRoutes,
            DetailsRoutes,
            EpgRoutes,
            AroundRoutes,
            PromoRoutes,
            PaymentsRoutes,
            MatchRoutes,
        )

        /**
         * The parts of the API that the app calls without a device token (its client without tokens), answered
         * before the device check.
         */
        val OPEN_ROUTES: List<Routes> = listOf(
            AuthOpenRoutes,
            BugReportRoutes,
            BugsnagRoutes,
            SocialRoutes,
        )

        /**
         * Page size when a request gives no page[limit].
         */
        const val DEFAULT_LIMIT = 30

        /**
         * Runs the backend on its own, printing the base URL.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = StubBackend().start()
            println(backend.baseUrl)
            Thread.currentThread().join()
        }
    }
}
