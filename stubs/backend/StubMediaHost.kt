/*
 * Stands in for the hosts that a stream answer points the player at, which can't be had here: the CDN that serves
 * the media, the heartbeat host and the player telemetry (analytics) host. A small HTTP server on loopback (the
 * JDK's com.sun.net.httpserver), apart from the API host since these requests carry no device token:
 *   GET  /media/{name}.wav?seconds=N     a WAV file of N seconds of A-law silence, made on request
 *   GET  /media/{name}.mkv?seconds=N&audio=eng,ger&subtitles=eng,rus
 *                                        a Matroska file of N seconds with one PCM track per audio language (its
 *                                        samples its track number) and one text track per subtitle language (a cue
 *                                        "{language} {second}" each second), made on request and sent at the pace
 *                                        it plays
 *   GET  /media/{name}.mp4?seconds=N&video=640x360@500000,1280x720@2000000
 *                                        an MP4 file of N seconds with one MPEG-4 video track per rendition (size
 *                                        and bitrate), its frames' bytes the track's number, made on request
 *   GET  /heartbeats/{id}?action=...     a heartbeat (start, watch, end); recorded, answered 200
 *   POST /telemetry/{id}                 a telemetry event (JSON); recorded with its body and the client's port,
 *                                        answered 200 with a JSON body, as an analytics host answers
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

    /**
     * The client port each telemetry event came from, at the same index as [telemetryBodies]: one port for
     * several events is one kept-alive connection.
     */
    val telemetryPorts: MutableList<Int> = CopyOnWriteArrayList()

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
            method == "GET" && path.startsWith("/media/") && path.endsWith(".mkv") -> {
                val params = rawQuery.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=', "") }
                fun languages(name: String) = params[name].orEmpty().split(',').filter { it.isNotEmpty() }
                val seconds = params["seconds"]?.toIntOrNull() ?: 10
                val bytes = matroska(seconds, languages("audio"), languages("subtitles"))
                exchange.responseHeaders.set("Content-Type", "video/x-matroska")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                // Sent at the pace it plays, a few seconds ahead, as a CDN streams it: the test host's audio
                // output takes PCM as fast as it comes, so the stream would otherwise end at once.
                val perSecond = bytes.size / seconds
                try {
                    exchange.responseBody.use { out ->
                        var sent = 0
                        while (sent < bytes.size) {
                            val n = minOf(bytes.size - sent, if (sent == 0) perSecond * LEAD_SECONDS else perSecond)
                            out.write(bytes, sent, n)
                            out.flush()
                            sent += n
                            if (sent < bytes.size) Thread.sleep(1000)
                        }
                    }
                } catch (e: java.io.IOException) {
                    // The player closed the connection (a seek, another track, the end of playback).
                }
            }
            method == "GET" && path.startsWith("/media/") && path.endsWith(".mp4") -> {
                val params = rawQuery.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=', "") }
                // Each rendition as WIDTHxHEIGHT@BITRATE.
                val renditions = params["video"].orEmpty().split(',').filter { it.isNotEmpty() }.map {
                    val (size, bitrate) = it.split('@')
                    Triple(size.substringBefore('x').toInt(), size.substringAfter('x').toInt(), bitrate.toInt())
                }
                val bytes = mp4(params["seconds"]?.toIntOrNull() ?: 10, renditions)
                exchange.responseHeaders.set("Content-Type", "video/mp4")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            method == "GET" && path.startsWith("/heartbeats/") -> exchange.sendResponseHeaders(200, -1)
            method == "POST" && path.startsWith("/telemetry/") -> {
                telemetryBodies.add(exchange.requestBody.use { String(it.readBytes(), Charsets.UTF_8) })
                telemetryPorts.add(exchange.remoteAddress.port)
                val reply = "{}".toByteArray()
                exchange.sendResponseHeaders(200, reply.size.toLong())
                exchange.responseBody.use { it.write(reply) }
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

    /**
     * A Matroska (EBML) file of [seconds]: an audio track per language of [audio] (8 kHz mono 16-bit PCM, each
     * sample the track's number, which the player plays without a decoder) and a text track (S_TEXT/UTF8) per language of [subtitles], one
     * cluster a second with a one-second block of each track.
     */
    private fun matroska(seconds: Int, audio: List<String>, subtitles: List<String>): ByteArray {
        val header = element(0x1A45DFA3, uint(0x4286, 1), uint(0x42F7, 1), uint(0x42F2, 4), uint(0x42F3, 8),
            element(0x4282, "matroska".toByteArray()), uint(0x4287, 4), uint(0x4285, 2))
        val info = element(0x1549A966, uint(0x2AD7B1, 1_000_000), element(0x4489, double(seconds * 1000.0)))
        val tracks = element(0x1654AE6B, *(audio.mapIndexed { i, language ->
            element(0xAE, uint(0xD7, i + 1L), uint(0x73C5, i + 1L), uint(0x83, 2), element(0x86, "A_PCM/INT/LIT".toByteArray()),
                element(0x22B59C, language.toByteArray()),
                element(0xE1, element(0xB5, double(PCM_RATE.toDouble())), uint(0x9F, 1), uint(0x6264, 16)))
        } + subtitles.mapIndexed { i, language ->
            val number = audio.size + i + 1L
            element(0xAE, uint(0xD7, number), uint(0x73C5, number), uint(0x83, 0x11), uint(0x88, 0),
                element(0x86, "S_TEXT/UTF8".toByteArray()), element(0x22B59C, language.toByteArray()))
        }).toTypedArray())
        val clusters = (0 until seconds).map { second ->
            val blocks = audio.indices.map { i ->
                // Each language's samples hold its track number, so the audio output tells which one plays.
                element(0xA3, byteArrayOf((0x80 or (i + 1)).toByte(), 0, 0, 0x80.toByte()) +
                    ByteArray(PCM_RATE * 2) { if (it % 2 == 0) (i + 1).toByte() else 0 })
            } + subtitles.mapIndexed { i, language ->
                val block = byteArrayOf((0x80 or (audio.size + i + 1)).toByte(), 0, 0, 0) + "$language $second".toByteArray()
                element(0xA0, element(0xA1, block), uint(0x9B, 1000))
            }
            element(0x1F43B675, uint(0xE7, second * 1000L), *blocks.toTypedArray())
        }
        return header + element(0x18538067, info, tracks, *clusters.toTypedArray())
    }

    /**
     * An MP4 file of [seconds] with one MPEG-4 video track per rendition (width, height, bitrate: its esds' average
     * and peak bitrate), 25 key frames a second, each a few bytes of its track number, which no decoder of a device
     * would take.
     */
    private fun mp4(seconds: Int, renditions: List<Triple<Int, Int, Int>>): ByteArray {
        val ftyp = box("ftyp", "isom".toByteArray(), int(0x200), "isommp41".toByteArray())
        val matrix = intArrayOf(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000).fold(ByteArray(0)) { all, v -> all + int(v) }
        val mvhd = fullBox("mvhd", 0, int(0), int(0), int(1000), int(seconds * 1000), int(0x10000), short(0x100),
            ByteArray(10), matrix, ByteArray(24), int(renditions.size + 1))
        // The frames of each track follow one another in mdat, after ftyp and moov: its offset is set once moov's
        // size is known.
        fun trak(index: Int, mdatOffset: Int): ByteArray {
            val (width, height, bitrate) = renditions[index]
            val esds = fullBox("esds", 0, descriptor(0x03, short(index + 1), byteArrayOf(0),
                descriptor(0x04, byteArrayOf(0x20, 0x11, 0, 0, 0), int(bitrate), int(bitrate),
                    descriptor(0x05, byteArrayOf(0, 0, 1, 0xB0.toByte(), 1))),
                descriptor(0x06, byteArrayOf(2))))
            val mp4v = box("mp4v", ByteArray(6), short(1), ByteArray(16), short(width), short(height),
                int(0x480000), int(0x480000), int(0), short(1), ByteArray(32), short(0x18), short(-1), esds)
            val frames = seconds * FRAME_RATE
            val firstOffset = mdatOffset + 8 + index * frames * FRAME_SIZE
            val stbl = box("stbl",
                fullBox("stsd", 0, int(1), mp4v),
                fullBox("stts", 0, int(1), int(frames), int(1000 / FRAME_RATE)),
                fullBox("stsc", 0, int(1), int(1), int(1), int(1)),
                fullBox("stsz", 0, int(FRAME_SIZE), int(frames)),
                fullBox("stco", 0, int(frames), *(0 until frames).map { int(firstOffset + it * FRAME_SIZE) }.toTypedArray()))
            val minf = box("minf", fullBox("vmhd", 1, ByteArray(8)),
                box("dinf", fullBox("dref", 0, int(1), fullBox("url ", 1))), stbl)
            val mdia = box("mdia", fullBox("mdhd", 0, int(0), int(0), int(1000), int(seconds * 1000), short(0x55C4), short(0)),
                fullBox("hdlr", 0, int(0), "vide".toByteArray(), ByteArray(12), byteArrayOf(0)), minf)
            val tkhd = fullBox("tkhd", 7, int(0), int(0), int(index + 1), int(0), int(seconds * 1000), ByteArray(8),
                short(0), short(0), short(0), short(0), matrix, int(width shl 16), int(height shl 16))
            return box("trak", tkhd, mdia)
        }
        val moovSize = box("moov", mvhd, *renditions.indices.map { trak(it, 0) }.toTypedArray()).size
        val moov = box("moov", mvhd, *renditions.indices.map { trak(it, ftyp.size + moovSize) }.toTypedArray())
        // Each rendition's frames hold its track number, so a decoder tells which one plays.
        val framesSize = seconds * FRAME_RATE * FRAME_SIZE
        return ftyp + moov + box("mdat", ByteArray(renditions.size * framesSize) { (it / framesSize + 1).toByte() })
    }

    private fun box(type: String, vararg payload: ByteArray): ByteArray {
        val data = payload.fold(ByteArray(0)) { all, part -> all + part }
        return int(8 + data.size) + type.toByteArray() + data
    }

    private fun fullBox(type: String, flags: Int, vararg payload: ByteArray) = box(type, int(flags), *payload)

    /** An MPEG-4 descriptor (ISO 14496-1): its tag, its size in one byte, its fields. */
    private fun descriptor(tag: Int, vararg fields: ByteArray): ByteArray {
        val data = fields.fold(ByteArray(0)) { all, part -> all + part }
        return byteArrayOf(tag.toByte(), data.size.toByte()) + data
    }

    private fun int(value: Int) = ByteBuffer.allocate(4).putInt(value).array()

    private fun short(value: Int) = ByteBuffer.allocate(2).putShort(value.toShort()).array()

    private fun element(id: Int, vararg children: ByteArray): ByteArray {
        val data = children.fold(ByteArray(0)) { all, child -> all + child }
        val idBytes = ByteBuffer.allocate(4).putInt(id).array().dropWhile { it == 0.toByte() }.toByteArray()
        // The size as an 8-byte EBML number: the marker 0x01, then 7 bytes.
        val size = ByteBuffer.allocate(8).putLong(data.size.toLong() or (1L shl 56)).array()
        return idBytes + size + data
    }

    private fun uint(id: Int, value: Long) = element(id, ByteBuffer.allocate(8).putLong(value).array())

    private fun double(value: Double) = ByteBuffer.allocate(8).putDouble(value).array()

    private companion object {
        const val PCM_RATE = 8000
        const val LEAD_SECONDS = 4
        const val FRAME_SIZE = 64
        const val FRAME_RATE = 25
        const val WAVE_FORMAT_ALAW: Short = 6
        const val ALAW_SILENCE: Byte = 0xD5.toByte()
    }
}
