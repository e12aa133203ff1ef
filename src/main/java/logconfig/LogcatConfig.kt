package logconfig

/**
 * How LogcatWriter writes a log: its buffer in KiB, the name of the log inside the file, whether it is zipped,
 * and the rotation, priority filter and key settings that a rotating writer would use.
 */
class LogcatConfig {
    var bufferSize: Int = 8
    var fileCount: Int = 1
    var fileName: String = "logcat.log"
    var isCompressed: Boolean = false
    var isAppendMode: Boolean = false
    var filteringPriority: Int = 0
    var key: String? = null
}
