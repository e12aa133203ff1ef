/*
 * Stands in for the TV guide part of the service's REST API (ChannelsApiInterface, EventsApiInterface,
 * ProgramsApiInterface, BlackoutsApiInterface), which can't be had here. Answers from catalog-epg.json:
 * each channel has a daily "schedule" (program ids at local times of day, each slot ending where the next begins),
 * from which the program events of any day are computed, in the JVM's time zone. An event's id is
 * "<channel id>_<yyyyMMddHHmm>" of its start, so one event can be found again from its id alone.
 *   GET /v1/networks                           the network the device is on (its region_uid goes with the events paths)
 *   GET /v1/channels.json                      channels, filtered by filter[genres_in|languages_in|countries_in], paged
 *   GET /v1/channels/filter_options.json       the genres, languages or countries (showing_only) of the channels
 *   GET /v1/channels/{id}.json                 one channel by id or slug
 *   GET /v3/epg/program_events.json            events of channel_id on the day pivot_date (yyyy-MM-dd)
 *   GET /v2/epg/program_events/{id}.json       one event
 *   GET /v2/epg/programs/{id}/program_events.json  airings of the program on channel_id, from 7 days back to 7 ahead
 *   GET /v2/epg/upcoming_program_events.json   the next event_counts events of channel_id that have not ended
 *   GET /v1/epg/programs/{id}.json             one program
 *   GET /v1/blackouts.json                     blackouts (a day_offset from today and local times), filtered by
 *                                              filter[channel_id_in], sorted by start, paged
 */
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

private val EVENT_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm")

/** The API's times: ISO 8601 with seconds and the zone's offset. */
private val API_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")

/** Days around today that a program's airings are looked for in. */
private const val AIRING_DAYS = 7L

val EpgRoutes: Routes = { exchange, method, path, query ->
    when {
        method != "GET" -> false

        path == "/v1/networks" -> {
            respond(exchange, 200, oneItem(catalog.getAsJsonObject("network"), 200))
            true
        }

        path == "/v1/channels.json" -> {
            val genres = query["filter[genres_in]"]?.split(',')
            val languages = query["filter[languages_in]"]?.split(',')
            val countries = query["filter[countries_in]"]?.split(',')
            val channels = epgChannels().filter { channel ->
                (genres == null || ids(channel, "genres").any { it in genres }) &&
                    (languages == null || channel["language"]?.takeIf { it.isJsonObject }?.asJsonObject?.get("id")?.asString in languages) &&
                    (countries == null || ids(channel, "countries").any { it in countries })
            }.sortedBy { it["position"]?.asInt ?: Int.MAX_VALUE }.map { shortChannel(it) }
            respond(exchange, 200, listItems(channels, query))
            true
        }

        path == "/v1/channels/filter_options.json" -> {
            val group = query["showing_only"]
            val options = epgChannels().flatMap { channel ->
                when (group) {
                    "languages" -> listOfNotNull(channel["language"]?.takeIf { it.isJsonObject })
                    "genres", "countries" -> channel.getAsJsonArray(group)?.toList().orEmpty()
                    else -> emptyList()
                }
            }.distinctBy { it.asJsonObject["id"].asString }.sortedBy { it.asJsonObject["name"].asString }
            respond(exchange, 200, listItems(options, query))
            true
        }

        path.startsWith("/v1/channels/") && path.endsWith(".json") -> {
            val id = URLDecoder.decode(path.removePrefix("/v1/channels/").removeSuffix(".json"), "UTF-8")
            val channel = findChannel(id)
            if (channel == null) respond(exchange, 404, errorBody(404, "not_found", "No channel $id"))
            else respond(exchange, 200, oneItem(channelDetails(channel), 200))
            true
        }

        path == "/v3/epg/program_events.json" -> {
            val channel = query["channel_id"]?.let { findChannel(it) }
            val day = query["pivot_date"]?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
            if (channel == null || day == null) {
                respond(exchange, 422, errorBody(422, "invalid_api_parameter", "channel_id and pivot_date are required"))
            } else {
                respond(exchange, 200, listItems(eventsOfDay(channel, day), mapOf("page[limit]" to Int.MAX_VALUE.toString())))
            }
            true
        }

        path.startsWith("/v2/epg/program_events/") && path.endsWith(".json") -> {
            val id = URLDecoder.decode(path.removePrefix("/v2/epg/program_events/").removeSuffix(".json"), "UTF-8")
            val event = findEvent(id)
            if (event == null) respond(exchange, 404, errorBody(404, "not_found", "No program event $id"))
            else respond(exchange, 200, oneItem(event, 200))
            true
        }

        path.startsWith("/v2/epg/programs/") && path.endsWith("/program_events.json") -> {
            val programId = URLDecoder.decode(path.removePrefix("/v2/epg/programs/").removeSuffix("/program_events.json"), "UTF-8")
            val channel = query["channel_id"]?.let { findChannel(it) }
            if (channel == null) {
                respond(exchange, 422, errorBody(422, "invalid_api_parameter", "channel_id is required"))
            } else {
                val today = LocalDate.now()
                val airings = (-AIRING_DAYS..AIRING_DAYS).flatMap { eventsOfDay(channel, today.plusDays(it)) }
                    .filter { it.asJsonObject["program_id"].asString == programId }
                respond(exchange, 200, listItems(airings, query))
            }
            true
        }

        path == "/v2/epg/upcoming_program_events.json" -> {
            val channel = query["channel_id"]?.let { findChannel(it) }
            if (channel == null) {
                respond(exchange, 422, errorBody(422, "invalid_api_parameter", "channel_id is required"))
            } else {
                val count = query["event_counts"]?.toIntOrNull() ?: 2
                val now = ZonedDateTime.now()
                val today = LocalDate.now()
                val upcoming = (0L..1L).flatMap { eventsOfDay(channel, today.plusDays(it)) }
                    .filter { ZonedDateTime.parse(it.asJsonObject["end_at"].asString).isAfter(now) }
                    .take(count)
                respond(exchange, 200, listItems(upcoming, query))
            }
            true
        }

        path.startsWith("/v1/epg/programs/") && path.endsWith(".json") -> {
            val id = URLDecoder.decode(path.removePrefix("/v1/epg/programs/").removeSuffix(".json"), "UTF-8")
            val program = findProgram(id)
            if (program == null) respond(exchange, 404, errorBody(404, "not_found", "No program $id"))
            else respond(exchange, 200, oneItem(program, 200))
            true
        }

        path == "/v1/blackouts.json" -> {
            val channelIds = query["filter[channel_id_in]"]?.split(',')
            val today = LocalDate.now()
            val blackouts = catalog.getAsJsonArray("blackouts").map { it.asJsonObject }
                .filter { channelIds == null || it["channel_id"].asString in channelIds }
                .map { blackout ->
                    val day = today.plusDays(blackout["day_offset"]?.asLong ?: 0L)
                    JsonObject().apply {
                        addProperty("start_at", isoTime(day, blackout["start"].asString))
                        addProperty("end_at", isoTime(day, blackout["end"].asString))
                        addProperty("catchup_available", blackout["catchup_available"].asBoolean)
                        addProperty("live_available", blackout["live_available"].asBoolean)
                        add("message", blackout["message"])
                        add("channel", JsonObject().apply {
                            addProperty("id", blackout["channel_id"].asString)
                            addProperty("object", "channel")
                        })
                    }
                }.sortedBy { ZonedDateTime.parse(it["start_at"].asString) }
            respond(exchange, 200, listItems(blackouts, query))
            true
        }

        else -> false
    }
}

private fun StubBackend.epgChannels(): List<JsonObject> = catalog.getAsJsonArray("channels").map { it.asJsonObject }

private fun StubBackend.findChannel(idOrSlug: String): JsonObject? =
    epgChannels().firstOrNull { it["id"].asString == idOrSlug || it["slug"].asString == idOrSlug }

private fun StubBackend.findProgram(id: String): JsonObject? =
    catalog.getAsJsonArray("programs").map { it.asJsonObject }.firstOrNull { it["id"].asString == id }

private fun ids(channel: JsonObject, key: String): List<String> =
    channel.getAsJsonArray(key)?.map { it.asJsonObject["id"].asString }.orEmpty()

private fun shortChannel(channel: JsonObject): JsonObject = JsonObject().apply {
    listOf("id", "slug", "name", "images", "markers", "catchup_availability", "position", "countries", "genres", "language")
        .forEach { key -> channel[key]?.let { add(key, it) } }
    addProperty("object", "channel")
}

private fun channelDetails(channel: JsonObject): JsonObject = channel.deepCopy().apply {
    remove("schedule")
    remove("genres")
    remove("countries")
    remove("language")
    addProperty("object", "channel")
}

/** "HH:mm" of [day] (24:00 is the next day's start) as an ISO time with the zone's offset. */
private fun isoTime(day: LocalDate, time: String): String = zonedAt(day, time).format(API_TIME)

private fun zonedAt(day: LocalDate, time: String): ZonedDateTime {
    val (hours, minutes) = time.split(':').map { it.toInt() }
    return day.atStartOfDay(ZoneId.systemDefault()).plusHours(hours.toLong()).plusMinutes(minutes.toLong())
}

/**
 * The events of [channel] that start on [day]: one per schedule slot, each ending where the next slot (or the next
 * day's first slot) starts.
 */
private fun StubBackend.eventsOfDay(channel: JsonObject, day: LocalDate): List<JsonElement> {
    val slots = channel.getAsJsonArray("schedule")?.map { it.asJsonObject }.orEmpty()
        .sortedBy { LocalTime.parse(it["at"].asString) }
    if (slots.isEmpty()) return emptyList()
    return slots.mapIndexed { index, slot ->
        val start = zonedAt(day, slot["at"].asString)
        val end = slots.getOrNull(index + 1)?.let { zonedAt(day, it["at"].asString) }
            ?: zonedAt(day.plusDays(1), slots.first()["at"].asString)
        programEvent(channel, slot["program_id"].asString, start, end)
    }
}

private fun StubBackend.programEvent(channel: JsonObject, programId: String, start: ZonedDateTime, end: ZonedDateTime): JsonObject {
    val program = findProgram(programId)
    val channelId = channel["id"].asString
    return JsonObject().apply {
        addProperty("id", channelId + "_" + start.format(EVENT_TIME))
        addProperty("object", "program_event")
        addProperty("name", program?.get("name")?.asString ?: programId)
        add("subtitle", null)
        add("description", program?.get("description"))
        add("images", program?.get("images") ?: JsonArray())
        add("certification_ratings", JsonArray())
        addProperty("channel_id", channelId)
        addProperty("program_id", programId)
        addProperty("start_at", start.format(API_TIME))
        addProperty("end_at", end.format(API_TIME))
    }
}

/** The event whose id is "<channel id>_<yyyyMMddHHmm>", if the channel's schedule has a slot starting then. */
private fun StubBackend.findEvent(id: String): JsonObject? {
    val channel = findChannel(id.substringBeforeLast('_')) ?: return null
    val start = runCatching { LocalDateTime.parse(id.substringAfterLast('_'), EVENT_TIME) }.getOrNull() ?: return null
    return eventsOfDay(channel, start.toLocalDate()).map { it.asJsonObject }.firstOrNull { it["id"].asString == id }
}
