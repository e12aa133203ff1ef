/*
 * Assembles a text diagnostics report and writes it to a file. The report is built in a
 * StringBuilder: appendGetprop adds a banner and the output of `getprop`, and appendMainLogcat and
 * appendSystemLogcat add a logcat dump of one buffer. Each of these runs its command through
 * TvLog.readProcess and returns the builder that call gives back. writeLogFile then takes the
 * finished text, removes any existing file at the target path and hands the bytes to LogcatWriter
 * with a fixed config.
 */
package app.logcat

import com.talnemex.utils.TvLog
import logconfig.LogcatConfig
import logwriter.LogcatWriter
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException

object LogcatCollector {
    /**
     * A new config is built for every write, with file count 5, compression on, append mode on and
     * filtering priority 0.
     */
    private fun createLogcatConfig(): LogcatConfig {
        return LogcatConfig().apply {
            bufferSize = 8
            fileCount = 5
            fileName = "logcat.log"
            isCompressed = true
            isAppendMode = true
            filteringPriority = 0
            key = "gbnthcjandfht"
        }
    }

    private fun deleteFile(path: String) {
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * A null builder is replaced by a new one. Each section starts with the command array as text,
     * e.g. "[logcat, -t, 5000, -b, main, -v, time, brief]", and the process output is appended
     * after it.
     */
    private fun appendLogcat(builder: StringBuilder?, bufferName: String): StringBuilder {
        val nonNullBuilder = builder ?: StringBuilder()
        // `-t 5000` makes logcat print only the most recent 5000 lines of the named buffer and
        // then exit.
        val command = arrayOf("logcat", "-t", "5000", "-b", bufferName, "-v", "time", "brief")
        nonNullBuilder.append("\n")
            .append(command.contentToString())
            .append("\n")
        return readProcessOutput(nonNullBuilder, command)
    }

    private fun readProcessOutput(builder: StringBuilder, command: Array<String>): StringBuilder {
        return TvLog.readProcess(builder, command)
    }

    @JvmStatic
    fun appendGetprop(builder: StringBuilder): StringBuilder {
        builder.append("===================================").append("\n")
        builder.append("*********** GETPROP ************").append("\n")
        builder.append("===================================").append("\n")
        val command = arrayOf("getprop")
        val result = readProcessOutput(builder, command)
        result.append("\n")
        return result
    }

    @JvmStatic
    fun appendMainLogcat(builder: StringBuilder): StringBuilder {
        return appendLogcat(builder, "main")
    }

    @JvmStatic
    fun appendSystemLogcat(builder: StringBuilder): StringBuilder {
        return appendLogcat(builder, "system")
    }

    @JvmStatic
    fun writeLogFile(logcatLocation: String?, builder: StringBuilder): Boolean {
        // A null or empty path returns false before any stream is created. getCacheFilePath
        // returns an empty path when there is no cache directory.
        if (logcatLocation.isNullOrEmpty()) {
            return false
        }

        val stream = ByteArrayInputStream(builder.toString().toByteArray())
        return try {
            // Any existing file at this exact path is removed before the writer runs.
            deleteFile(logcatLocation)
            val config = createLogcatConfig()
            val logcatWriter = LogcatWriter(logcatLocation)
            logcatWriter.write(stream, config)
            true
        } catch (e: Exception) {
            false
        } finally {
            try {
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
