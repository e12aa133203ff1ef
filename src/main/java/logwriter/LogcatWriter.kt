package logwriter

import logconfig.LogcatConfig
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Writes a log to the file at [path]: zipped as one entry named by the config's fileName when it is compressed,
 * else as it is; appended to what the file holds when the config says so (a zip is always written anew).
 */
class LogcatWriter(private val path: String) {

    fun write(input: InputStream, config: LogcatConfig) {
        val file = File(path)
        file.parentFile?.mkdirs()
        val buffer = ByteArray(config.bufferSize.coerceAtLeast(1) * 1024)
        if (config.isCompressed) {
            ZipOutputStream(FileOutputStream(file, false)).use { zip ->
                zip.putNextEntry(ZipEntry(config.fileName))
                copy(input, zip, buffer)
                zip.closeEntry()
            }
        } else {
            FileOutputStream(file, config.isAppendMode).use { copy(input, it, buffer) }
        }
    }

    private fun copy(input: InputStream, output: OutputStream, buffer: ByteArray) {
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            output.write(buffer, 0, read)
        }
    }
}
