/*
 * Stands in for the bug report service (bugreport.BugReportReceiver posts there; the setting tv.config.bugreport
 * points it at this backend):
 *   POST /logs/submit   a multipart report (user_text, dev_data, user_log_file) with the app's query (email or
 *                       hash, did, appversion, appname, ...): kept in bugReports, answered with its ticket number
 */
package stubs.backend

import com.google.gson.JsonObject
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A report as the service got it: the query of its URL and its parts by name (each part's body as text).
 */
class BugReport(val ticket: Int, val query: Map<String, String>, val parts: Map<String, String>)

private val reportStores = WeakHashMap<StubBackend, MutableList<BugReport>>()

val StubBackend.bugReports: MutableList<BugReport>
    get() = synchronized(reportStores) { reportStores.getOrPut(this) { CopyOnWriteArrayList() } }

val BugReportRoutes: Routes = { exchange, method, path, query ->
    when {
        method == "POST" && path == "/logs/submit" -> {
            val boundary = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
                .substringAfter("boundary=", "").trim('"')
            val body = exchange.requestBody.readBytes().toString(Charsets.ISO_8859_1)
            if (boundary.isEmpty() || (query["email"] == null && query["hash"] == null)) {
                respond(exchange, 400, errorBody(400, "invalid_report", "A multipart report with an email or a hash"))
            } else {
                val parts = body.split("--$boundary").mapNotNull { part ->
                    val head = part.substringBefore("\r\n\r\n", "")
                    val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
                    name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
                }.toMap()
                val report = synchronized(bugReports) { BugReport(bugReports.size + 1, query, parts).also { bugReports += it } }
                respond(exchange, 200, gson.toJson(JsonObject().apply { addProperty("ticket", report.ticket) }))
            }
            true
        }
        else -> false
    }
}
