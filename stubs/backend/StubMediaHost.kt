/*
 * Stands in for the hosts that a stream answer points the player at, which can't be had here: the CDN that serves
 * the media, the heartbeat host and the player telemetry (analytics) host. A small HTTP server on loopback (the
 * JDK's com.sun.net.httpserver), apart from the API host since these requests carry no device token:
 *   GET  /media/{name}.wav?seconds=N     a WAV file of N seconds of A-law silence, made on request
 *   GET  /heartbeats/{id}?action=...     a heartbeat (start, watch, end); recorded, answered 200
 *   POST /telemetry/{id}                 a telemetry event (JSON); recorded with its body, answered 200
 * Every other path is 404. [requests] holds "METHOD path?query" of every request, in arrival order, and
 * [arrivalTimesMs] when each came.
 */
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class StubMediaHost {

    val requests: MutableList<String> = CopyOnWriteArrayList()

    /**
     * When each of [requests] arrived (System.currentTimeMillis), at the same index.
     */
    val arrivalTimesMs: MutableList<Long> = CopyOnWriteArrayList()

    /**
     * The bodies of the telemetry events, in arrival order.
     */
    val telemetryBodies: MutableList<String> = CopyOnWriteArrayList()

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    init {
        server.executor = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "stub-media-host").apply { isDaemon = true }
        }
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (t: Throwable) {
                exchange.sendResponseHeaders(500, -1)
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): StubMediaHost = apply { server.start() }

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.rawPath
        val rawQuery = exchange.requestURI.rawQuery
        synchronized(requests) {
            requests.add("$method $path" + (rawQuery?.let { "?$it" } ?: ""))
            arrivalTimesMs.add(System.currentTimeMillis())
        }
        when {
            method == "GET" && path.startsWith("/media/") && path.endsWith(".wav") -> {
                val seconds = rawQuery.orEmpty().split('&').firstOrNull { it.startsWith("seconds=") }
                    ?.substringAfter('=')?.toIntOrNull() ?: 10
                val bytes = wav(seconds)
                exchange.responseHeaders.set("Content-Type", "audio/wav")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                if (method != "HEAD") exchange.responseBody.use { it.write(bytes) }
            }
            method == "GET" && path.startsWith("/heartbeats/") -> exchange.sendResponseHeaders(200, -1)
            method == "POST" && path.startsWith("/telemetry/") -> {
                telemetryBodies.add(exchange.requestBody.use { String(it.readBytes(), Charsets.UTF_8) })
                exchange.sendResponseHeaders(200, -1)
            }
            else -> exchange.sendResponseHeaders(404, -1)
        }
    }

    /**
     * [seconds] of silence as a RIFF/WAVE file: 8 kHz, mono, 8-bit G.711 A-law. A device decodes A-law; under the
     * test host no decoder takes it, so the player plays the stream on its own clock (its position follows the
     * clock), as it does a stream whose audio it can't render.
     */
    private fun wav(seconds: Int): ByteArray {
        val sampleRate = 8000
        val dataSize = sampleRate * seconds
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + dataSize); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(WAVE_FORMAT_ALAW); putShort(1)
            putInt(sampleRate); putInt(sampleRate); putShort(1); putShort(8)
            put("data".toByteArray()); putInt(dataSize)
        }
        return ByteArrayOutputStream(44 + dataSize).apply {
            write(header.array())
            write(ByteArray(dataSize) { ALAW_SILENCE })
        }.toByteArray()
    }

    private companion object {
        const val WAVE_FORMAT_ALAW: Short = 6
        const val ALAW_SILENCE: Byte = 0xD5.toByte()
    }
}
