/*
 * Gives callers the backing array itself, not a copy; only its first size() bytes hold written
 * data.
 */
package app.io

import java.io.ByteArrayOutputStream

internal class ExposedByteArrayOutputStream(capacity: Int) : ByteArrayOutputStream(capacity) {
    val buffer: ByteArray
        get() = buf
}
