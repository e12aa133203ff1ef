/*
 * Lists app storage directories and reports the space on them. The internal files directory always
 * comes first and is never filtered. External directories are kept only if they pass a path check
 * and a write probe. Space queries create the directory first, and any failure is reported as 0
 * bytes.
 */
package app.storage

import base.AppContextHolder
import com.talnemex.utils.Log
import java.io.Closeable
import java.io.File
import android.os.StatFs
import androidx.core.content.ContextCompat

object FileStats {
    fun getStorageDirs(): List<String> {
        val context = AppContextHolder.context.applicationContext

        val internalDir = context.filesDir
        // Null entries from getExternalFilesDirs, such as unmounted volumes, are dropped before
        // filtering.
        val dirs = listOf(internalDir) + ContextCompat.getExternalFilesDirs(context, null).filterNotNull()
            .filter { it.absolutePath.isPhysicalStorage() }
            .filter {
                // check that dirs are writable
                it.isWritable()
            }
        val paths = dirs
            .map { it.absolutePath }
        Log.v("StorageList $paths")

        return paths
    }

    /**
     * mkdirs runs first so that StatFs has an existing path. Any exception, for example on an
     * invalid path, yields 0L.
     */
    fun getTotalSpace(path: String) = runCatching {
        File(path).mkdirs()
        StatFs(path).totalBytes
    }.getOrDefault(0L)

    fun getAvailableSpace(path: String) = runCatching {
        File(path).mkdirs()
        StatFs(path).availableBytes
    }.getOrDefault(0L)

    /**
     * The match is case-insensitive, so a path such as /storage/emulated/0/Android/data/... is
     * excluded.
     */
    private fun String.isPhysicalStorage() = !contains("emulated", true) && !contains("sdcard0", true)

    private fun File.isWritable(): Boolean = runCatching {
        this.mkdirs()
        // Any leftover probe file is deleted first so that createNewFile can succeed. If creation
        // still fails, the probe ends with false.
        val testFile = File(absolutePath + "/acme_test").apply {
            delete()
            if (!createNewFile()) return@runCatching false
        }
        // The file is deleted whether or not the write succeeded. Any exception anywhere in the
        // probe counts as not writable.
        testFile.writeIt().also { testFile.delete() }
    }.getOrDefault(false)

    private fun File.writeIt() = runCatching {
        outputStream().writer().use { it.write(0) }
    }.isSuccess

    @JvmStatic
    fun Closeable?.closeQuietly() {
        try {
            this?.close()
        } catch (ignored: Throwable) {
        }
    }
}
