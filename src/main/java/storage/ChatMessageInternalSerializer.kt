package storage

import androidx.datastore.core.Serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import java.io.InputStream
import java.io.OutputStream

/**
 * A DataStore serializer keeping one value as JSON: [writer] encodes it, [reader] decodes it; an
 * empty store (no file yet) holds null.
 */
class ChatMessageInternalSerializer<T : Any>(
    private val writer: KSerializer<T>,
    private val reader: KSerializer<T>,
) : Serializer<T?> {
    private val json = Json { ignoreUnknownKeys = true }

    override val defaultValue: T? = null

    override suspend fun readFrom(input: InputStream): T? =
        input.readBytes().decodeToString().takeIf { it.isNotBlank() }?.let { json.decodeFromString(reader, it) }

    override suspend fun writeTo(t: T?, output: OutputStream) {
        if (t != null) output.write(json.encodeToString(writer, t).encodeToByteArray())
    }
}
