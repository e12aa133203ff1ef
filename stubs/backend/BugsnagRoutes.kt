/*
 * Stands in for Bugsnag's notify and sessions servers (the settings tv.config.bugsnag.notify and
 * tv.config.bugsnag.sessions point Bugsnag at this backend's root):
 *   POST /   a Bugsnag payload: error reports (Bugsnag-Payload-Version 4.0) keep their events in bugsnagEvents;
 *            sessions (1.0) are taken; both answered 202, as Bugsnag's servers answer
 */
package stubs.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

private val eventStores = WeakHashMap<StubBackend, MutableList<JsonObject>>()

/** The events of the error reports that Bugsnag delivered, in order. */
val StubBackend.bugsnagEvents: MutableList<JsonObject>
    get() = synchronized(eventStores) { eventStores.getOrPut(this) { CopyOnWriteArrayList() } }

val BugsnagRoutes: Routes = { exchange, method, path, _ ->
    val version = exchange.requestHeaders.getFirst("Bugsnag-Payload-Version")
    when {
        method == "POST" && path == "/" && version != null -> {
            val payload = JsonParser.parseString(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject
            if (version == "4.0") payload.getAsJsonArray("events")?.forEach { bugsnagEvents += it.asJsonObject }
            respond(exchange, 202, null)
            true
        }
        else -> false
    }
}
