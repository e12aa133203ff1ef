package streams

import java.io.InputStream
import java.io.OutputStream

object StreamUtils {
    /**
     * Copies [input] to its end into [output]; returns the bytes copied. Neither stream is closed.
     */
    @JvmStatic
    fun copy(input: InputStream, output: OutputStream): Long = input.copyTo(output)
}
