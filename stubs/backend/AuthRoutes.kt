/*
 * Stands in for the service's sign-in and account API (AuthApiInterface, UserApiInterface), which can't be had here.
 * The users are the catalog's "users" (username, password, optional account fields); sign-up, confirmation codes,
 * password resets, profiles and the security PIN live in this backend's own in-memory store ([authStore]) and are
 * checked for real. A code that the real service would send by SMS or e-mail is kept in [AuthStore.sentCodes].
 *   GET  /v1/users/username_availability   available (no such user yet), type (email / msisdn / unknown)
 *   POST /v1/users                         sign-up: a pending user and a confirmation code
 *   POST /v1/users/confirmations           the code makes the pending user a user (can then sign in)
 *   POST /v1/users/confirmations/codes     a new confirmation code;  GET /v1/users/confirmation_status
 *   POST /v1/users/passwords               a password reset code;   POST /v1/users/passwords/codes (again)
 *   GET  /v1/users/passwords/codes/validity, GET /v1/users/password_reset_without_confirmation_status (never)
 *   PUT  /v1/users/passwords               a new password with a valid reset code
 *   GET/PATCH /v1/account, PUT /v1/account/password, GET /v1/user.json     the signed-in account and profile
 *   GET /v1/user/avatars.json              the catalog's "avatars", which profiles may take (a user's "avatar_id"
 *                                          is its first profile's), their url_template on this backend:
 *   GET /images/avatars/{id}/{w}x{h}.png   an avatar's image, a PNG of its "color", made on request (no token)
 *   GET/POST /v1/user/devices.json, PUT/DELETE /v1/user/devices/{id}.json   the account's linked devices (the
 *                                          catalog's "user_devices"; POST links the requesting device)
 *   GET  /v1/account/view_summary          the account's entry of the catalog's "view_summaries"
 *   GET/POST /v1/account/users[.json], PATCH/DELETE /v1/account/users/{id}  the account's profiles
 *   POST/PUT/DELETE /v1/account/security_pin, GET /v1/account/security_pin/validity
 *   GET  /v1/faq/platforms.json, /v1/faq/questions.json    the catalog's "faq_platforms" and "faq_questions", the
 *                                          questions filtered by filter[platforms_include] and filter[section_in]
 * /oauth/token's assertion grants ([assertionGrant]): same_account (switch to a profile of the signed-in account)
 * and msisdn (a phone number's code).
 */
package stubs.backend

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import kotlin.random.Random

/** One backend's sign-in state. */
class AuthStore {
    /** Signed-up users that have not confirmed yet: username to password. */
    val pending = ConcurrentHashMap<String, String>()

    /** The last code "sent" to each username (sign-up confirmation or password reset). */
    val sentCodes = ConcurrentHashMap<String, String>()

    /** Profiles of each account (by the account's username); the first is the account creator. */
    val profiles = ConcurrentHashMap<String, MutableList<JsonObject>>()

    /** Security PIN of each account. */
    val pins = ConcurrentHashMap<String, String>()

    /** The profile that each access token signs in (a token of the password grant signs in the creator). */
    val tokenProfiles = ConcurrentHashMap<String, String>()
}

private val stores = WeakHashMap<StubBackend, AuthStore>()

val StubBackend.authStore: AuthStore get() = synchronized(stores) { stores.getOrPut(this) { AuthStore() } }

private val emailRegex = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
private val phoneRegex = Regex("^\\+?[0-9]{10,15}$")

private fun loginType(login: String) = when {
    emailRegex.matches(login) -> "email"
    phoneRegex.matches(login.replace(Regex("[\\s()-]"), "")) -> "msisdn"
    else -> "unknown"
}

private fun StubBackend.users(): List<JsonObject> = catalog.getAsJsonArray("users").map { it.asJsonObject }

private fun StubBackend.user(username: String?): JsonObject? = users().firstOrNull { it["username"].asString == username }

/** The catalog's avatar [id], its url_template (a path on this backend) made a URL of it. */
private fun StubBackend.avatar(id: String?): JsonObject? = catalog.getAsJsonArray("avatars").map { it.asJsonObject }
    .firstOrNull { it["id"].asString == id }?.deepCopy()?.apply {
        getAsJsonObject("image").run { addProperty("url_template", baseUrl + this["url_template"].asString) }
    }

private val avatarImagePath = Regex("/images/avatars/([^/]+)/([0-9]+)x([0-9]+)\\.png")

private fun StubBackend.newCode(username: String): String =
    (1000 + Random.nextInt(9000)).toString().also { authStore.sentCodes[username] = it }

/** The account's profiles, the creator's made on first use. */
private fun StubBackend.profilesOf(username: String): MutableList<JsonObject> =
    authStore.profiles.getOrPut(username) {
        java.util.concurrent.CopyOnWriteArrayList(listOf(JsonObject().apply {
            addProperty("id", "profile-" + UUID.nameUUIDFromBytes(username.toByteArray()))
            addProperty("name", user(username)?.get("name")?.asString ?: username.substringBefore('@'))
            addProperty("username", username)
            addProperty("allowed_content", "adult")
            addProperty("account_creator", true)
            addProperty("kids", false)
            addProperty("ads", false)
            addProperty("tracking_id", UUID.randomUUID().toString())
            avatar(user(username)?.get("avatar_id")?.asString)?.let { add("avatar", it) }
        }))
    }

/** The signed-in account's username and profile, from the request's Access-Token. */
private fun StubBackend.signedIn(exchange: HttpExchange): Pair<String, JsonObject>? {
    val token = exchange.requestHeaders.getFirst("Access-Token") ?: return null
    val username = accessTokenUsers[token] ?: return null
    val profiles = profilesOf(username)
    val profile = authStore.tokenProfiles[token]?.let { id -> profiles.firstOrNull { it["id"].asString == id } } ?: profiles.first()
    return username to profile
}

private fun StubBackend.account(username: String): JsonObject {
    val user = user(username)
    return JsonObject().apply {
        addProperty("username", username)
        addProperty("email", user?.get("email")?.asString ?: username.takeIf { emailRegex.matches(it) })
        listOf("address_country", "address_postcode", "address_street", "address_city").forEach {
            add(it, user?.get(it))
        }
        addProperty("parental_control", user?.get("parental_control")?.asBoolean ?: false)
        addProperty("security_pin", authStore.pins.containsKey(username))
    }
}

private fun StubBackend.body(exchange: HttpExchange): Map<String, String> =
    exchange.requestBody.use { parseQuery(String(it.readBytes(), Charsets.UTF_8)) }

private fun StubBackend.ok(exchange: HttpExchange, status: Int = 200, data: JsonElement? = null) =
    respond(exchange, status, if (data != null) oneItem(data, status) else gson.toJson(JsonObject().apply {
        add("meta", JsonObject().apply { addProperty("status", status) })
    }))

private fun StubBackend.fail(exchange: HttpExchange, status: Int, code: String, title: String) =
    respond(exchange, status, errorBody(status, code, title))

/**
 * The profile fields of a create or update request (query parameters, as UserApiInterface sends them) onto
 * [profile]; false, with nothing changed, when the avatar is none of the catalog's "avatars".
 */
private fun StubBackend.applyProfileFields(profile: JsonObject, query: Map<String, String>): Boolean {
    val avatar = query["avatar_id"]?.let { id -> avatar(id) ?: return false }
    query["name"]?.let { profile.addProperty("name", it) }
    query["allowed_content"]?.let { profile.addProperty("allowed_content", it) }
    query["kids"]?.let { profile.addProperty("kids", it.toBoolean()) }
    query["metadata[profile_switch_code]"]?.let { code ->
        profile.add("metadata", JsonObject().apply { addProperty("profile_switch_code", code) })
    }
    avatar?.let { profile.add("avatar", it) }
    return true
}

/**
 * /oauth/token's assertion grants: the username (account) that the token signs in, or null. A same_account
 * token also names the profile it signs in ([AuthStore.tokenProfiles], filled by [StubBackend] through [profileOf]).
 */
fun StubBackend.assertionGrant(assertionType: String?, form: Map<String, String>): String? = when (assertionType) {
    "same_account" -> {
        val current = form["assertion"]?.let { accessTokenUsers[it] }
        current?.takeIf { username -> profilesOf(username).any { it["id"].asString == form["user_id"] } }
    }
    "msisdn" -> form["user_id"]?.takeIf { user(it) != null && authStore.sentCodes[it] == form["assertion"] }
    else -> null
}

/** The profile that a new token of an assertion grant signs in, recorded for it. */
fun StubBackend.profileOf(accessToken: String, assertionType: String?, form: Map<String, String>) {
    if (assertionType == "same_account") form["user_id"]?.let { authStore.tokenProfiles[accessToken] = it }
}

/**
 * The sign-up, confirmation and password paths (AuthApiInterface): the app calls them on its client without tokens,
 * before it has any, so they are answered without the Device-Token check; so are the avatars' images (Glide's).
 */
val AuthOpenRoutes: Routes = routes@{ exchange, method, path, query ->
    val store = authStore
    val avatarImage = avatarImagePath.matchEntire(path)
    when {
        method == "GET" && avatarImage != null -> {
            val (id, width, height) = avatarImage.destructured
            val color = avatar(id)?.get("color")?.asString?.removePrefix("#")?.toInt(16)
            if (color == null) {
                fail(exchange, 404, "not_found", "No avatar $id")
            } else {
                val image = BufferedImage(width.toInt(), height.toInt(), BufferedImage.TYPE_INT_RGB)
                image.setRGB(0, 0, image.width, image.height, IntArray(image.width * image.height) { color }, 0, image.width)
                sendMedia(exchange, "image/png", ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())
            }
            true
        }

        method == "GET" && path == "/v1/users/username_availability" -> {
            val login = query["username"].orEmpty().trim()
            val type = loginType(login)
            ok(exchange, data = JsonObject().apply {
                // A login that is neither an e-mail nor a phone number can't be signed up.
                addProperty("available", type != "unknown" && user(login) == null && !store.pending.containsKey(login))
                addProperty("format", login)
                addProperty("type", type)
                addProperty("restricted", false)
                addProperty("message", null as String?)
            })
            true
        }

        method == "POST" && path == "/v1/users" -> {
            val form = body(exchange)
            val username = form["username"].orEmpty().trim()
            val password = form["password"].orEmpty()
            when {
                loginType(username) == "unknown" -> fail(exchange, 422, "invalid_username", "Not an e-mail or phone number")
                user(username) != null -> fail(exchange, 422, "username_already_in_use", "$username is taken")
                password.length < 6 -> fail(exchange, 422, "invalid_password", "Password too short")
                else -> {
                    store.pending[username] = password
                    newCode(username)
                    ok(exchange, 201)
                }
            }
            true
        }

        method == "POST" && path == "/v1/users/confirmations/codes" -> {
            val username = body(exchange)["username"].orEmpty()
            if (store.pending.containsKey(username)) {
                newCode(username)
                ok(exchange, 201)
            } else {
                fail(exchange, 404, "not_found", "No unconfirmed user $username")
            }
            true
        }

        method == "GET" && path == "/v1/users/confirmation_status" -> {
            val username = query["username"].orEmpty()
            ok(exchange, data = JsonObject().apply { addProperty("confirmed", user(username) != null) })
            true
        }

        method == "POST" && path == "/v1/users/confirmations" -> {
            val form = body(exchange)
            val username = form["username"].orEmpty()
            val password = store.pending[username]
            when {
                password == null -> fail(exchange, 404, "not_found", "No unconfirmed user $username")
                store.sentCodes[username] != form["code"] -> fail(exchange, 422, "invalid_confirmation_code", "Wrong code")
                else -> {
                    store.pending.remove(username)
                    store.sentCodes.remove(username)
                    catalog.getAsJsonArray("users").add(JsonObject().apply {
                        addProperty("username", username)
                        addProperty("password", password)
                    })
                    ok(exchange, 201)
                }
            }
            true
        }

        method == "POST" && (path == "/v1/users/passwords" || path == "/v1/users/passwords/codes") -> {
            val username = body(exchange)["username"].orEmpty()
            if (user(username) != null) {
                newCode(username)
                ok(exchange, 201)
            } else {
                fail(exchange, 404, "not_found", "No user $username")
            }
            true
        }

        method == "GET" && path == "/v1/users/password_reset_without_confirmation_status" -> {
            ok(exchange, data = JsonObject().apply { addProperty("allowed", false) })
            true
        }

        method == "GET" && path == "/v1/users/passwords/codes/validity" -> {
            val username = query["username"].orEmpty()
            ok(exchange, data = JsonObject().apply {
                addProperty("valid", user(username) != null && store.sentCodes[username] == query["code"])
            })
            true
        }

        method == "PUT" && path == "/v1/users/passwords" -> {
            val form = body(exchange)
            val username = form["username"].orEmpty()
            val user = user(username)
            when {
                user == null -> fail(exchange, 404, "not_found", "No user $username")
                store.sentCodes[username] != form["code"] -> fail(exchange, 422, "invalid_code", "Wrong code")
                form["password"].orEmpty().length < 6 -> fail(exchange, 422, "invalid_password", "Password too short")
                else -> {
                    store.sentCodes.remove(username)
                    user.addProperty("password", form["password"])
                    ok(exchange)
                }
            }
            true
        }

        else -> false
    }
}

/** The signed-in account's paths (UserApiInterface, on the token client). */
val AuthRoutes: Routes = routes@{ exchange, method, path, query ->
    val store = authStore
    when {
        method == "GET" && path == "/v1/faq/platforms.json" ->
            respond(exchange, 200, listItems(catalog.getAsJsonArray("faq_platforms").toList(), query)).let { true }

        method == "GET" && path == "/v1/faq/questions.json" -> {
            val platform = query["filter[platforms_include]"]
            val sections = query["filter[section_in]"]?.split(',')
            val questions = catalog.getAsJsonArray("faq_questions").filter { item ->
                val question = item.asJsonObject
                (platform == null || question.getAsJsonArray("platforms")?.any { it.asString == platform } == true) &&
                    (sections == null || question["section"]?.asString in sections)
            }
            respond(exchange, 200, listItems(questions, query))
            true
        }

        path == "/v1/account" || path.startsWith("/v1/account/") || path == "/v1/user.json" ||
            path == "/v1/user/avatars.json" || path.startsWith("/v1/user/devices") -> {
            val (username, profile) = signedIn(exchange) ?: run {
                fail(exchange, 401, "user_authentication_required", "Sign in first")
                return@routes true
            }
            val profiles = profilesOf(username)
            when {
                method == "GET" && path == "/v1/account" -> ok(exchange, data = account(username))

                method == "PATCH" && path == "/v1/account" -> {
                    val user = user(username)!!
                    listOf("email", "address_country", "address_postcode", "address_street", "address_city")
                        .forEach { key -> query[key]?.let { user.addProperty(key, it) } }
                    query["parental_control"]?.let { user.addProperty("parental_control", it.toBoolean()) }
                    ok(exchange, data = account(username))
                }

                method == "PUT" && path == "/v1/account/password" -> {
                    val user = user(username)!!
                    when {
                        user["password"].asString != query["old_password"] -> fail(exchange, 422, "invalid_password", "Wrong password")
                        query["password"].orEmpty().length < 6 -> fail(exchange, 422, "invalid_param", "Password too short")
                        else -> {
                            user.addProperty("password", query["password"])
                            ok(exchange)
                        }
                    }
                }

                method == "GET" && path == "/v1/user.json" -> ok(exchange, data = profile)

                path.startsWith("/v1/user/devices") -> {
                    val devices = catalog.getAsJsonArray("user_devices")
                    val own = devices.map { it.asJsonObject }.filter { it["username"].asString == username }
                    val id = path.removePrefix("/v1/user/devices").removePrefix("/").removeSuffix(".json")
                    val target = own.firstOrNull { it["id"].asString == id }
                    when {
                        method == "GET" && id.isEmpty() -> respond(exchange, 200, listItems(own.map { device ->
                            device.deepCopy().apply { remove("username"); addProperty("object", "user_device") }
                        }, query))

                        method == "POST" && id.isEmpty() -> {
                            val token = exchange.requestHeaders.getFirst("Device-Token")
                            val registered = registeredDevices[token]!!
                            val deviceId = registered["device_id"].asString
                            val linked = own.firstOrNull { it.getAsJsonObject("device")["device_id"].asString == deviceId }
                            val name = body(exchange)["name"] ?: registered["model"]?.asString
                            when {
                                linked != null -> {
                                    linked.addProperty("name", name)
                                    ok(exchange)
                                }
                                own.size >= MAX_DEVICES -> fail(exchange, 422, "too_many_devices", "At most $MAX_DEVICES devices")
                                else -> {
                                    devices.add(JsonObject().apply {
                                        addProperty("username", username)
                                        addProperty("id", UUID.randomUUID().toString())
                                        addProperty("name", name)
                                        add("device", registered.deepCopy().apply { addProperty("id", "dev-$deviceId") })
                                    })
                                    ok(exchange, 201)
                                }
                            }
                        }

                        target == null -> fail(exchange, 404, "not_found", "No device $id")
                        method == "PUT" -> {
                            target.addProperty("name", query["name"])
                            ok(exchange)
                        }
                        method == "DELETE" -> {
                            devices.remove(target)
                            ok(exchange)
                        }
                        else -> fail(exchange, 405, "method_not_allowed", "$method $path")
                    }
                }

                method == "GET" && path == "/v1/account/view_summary" -> ok(exchange, data =
                    catalog.getAsJsonArray("view_summaries").map { it.asJsonObject }
                        .firstOrNull { it["username"].asString == username }?.get("summary") ?: JsonObject())

                method == "GET" && path == "/v1/user/avatars.json" ->
                    respond(exchange, 200, listItems(catalog.getAsJsonArray("avatars").map { avatar(it.asJsonObject["id"].asString)!! }, query))

                method == "GET" && path == "/v1/account/users.json" -> respond(exchange, 200, listItems(profiles, query))

                method == "POST" && path == "/v1/account/users" -> when {
                    profiles.size >= MAX_PROFILES ->
                        fail(exchange, 422, "maximum_number_of_profiles_reached", "At most $MAX_PROFILES profiles")
                    query["name"].isNullOrBlank() -> fail(exchange, 422, "invalid_param", "name is required")
                    else -> {
                        val created = JsonObject().apply {
                            addProperty("id", UUID.randomUUID().toString())
                            addProperty("account_creator", false)
                            addProperty("kids", false)
                            addProperty("ads", false)
                            addProperty("allowed_content", "adult")
                            addProperty("tracking_id", UUID.randomUUID().toString())
                        }
                        if (applyProfileFields(created, query)) {
                            profiles.add(created)
                            ok(exchange, 201, created)
                        } else {
                            fail(exchange, 422, "invalid_param", "Unknown avatar")
                        }
                    }
                }

                path.startsWith("/v1/account/users/") -> {
                    val id = path.removePrefix("/v1/account/users/")
                    val target = profiles.firstOrNull { it["id"].asString == id }
                    when {
                        target == null -> fail(exchange, 404, "not_found", "No profile $id")
                        method == "PATCH" -> if (applyProfileFields(target, query)) {
                            ok(exchange, data = target)
                        } else {
                            fail(exchange, 422, "invalid_param", "Unknown avatar")
                        }
                        method == "DELETE" && target["account_creator"].asBoolean ->
                            fail(exchange, 422, "cannot_delete_account_creator", "The account creator stays")
                        method == "DELETE" && target === profile -> fail(exchange, 422, "cannot_delete_self", "Switch first")
                        method == "DELETE" -> {
                            profiles.remove(target)
                            ok(exchange)
                        }
                        else -> fail(exchange, 405, "method_not_allowed", "$method $path")
                    }
                }

                path == "/v1/account/security_pin" -> {
                    val pin = store.pins[username]
                    val newPin = query["pin"]
                    val authorised = pin == null || query["current_pin"] == pin ||
                        (query["password"] != null && query["password"] == user(username)?.get("password")?.asString)
                    when {
                        method == "POST" && pin != null -> fail(exchange, 422, "pin_already_set", "PIN already set")
                        method == "DELETE" && !authorised -> fail(exchange, 422, "invalid_pin", "Wrong PIN")
                        method == "DELETE" -> {
                            store.pins.remove(username)
                            ok(exchange)
                        }
                        !authorised -> fail(exchange, 422, "invalid_pin", "Wrong PIN")
                        newPin == null || !newPin.matches(Regex("[0-9]{4}")) -> fail(exchange, 422, "invalid_param", "4 digits")
                        else -> {
                            store.pins[username] = newPin
                            ok(exchange, if (method == "POST") 201 else 200)
                        }
                    }
                }

                method == "GET" && path == "/v1/account/security_pin/validity" -> ok(exchange, data = JsonObject().apply {
                    addProperty("valid", store.pins[username] != null && store.pins[username] == query["pin"])
                })

                else -> return@routes false
            }
            true
        }

        else -> false
    }
}

private const val MAX_PROFILES = 5
private const val MAX_DEVICES = 5
