package logging.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.AbstractLogger

/**
 * Writes every log line into the Crashlytics log, so the lines before a crash or a recorded
 * error are sent with its report. Active while TvLog reports logging enabled.
 */
class CrashlyticsLogSink(private val crashlytics: FirebaseCrashlytics) : AbstractLogger() {

    override fun debug(tag: String, message: String) = log("D", tag, message)

    override fun error(tag: String, message: String) = log("E", tag, message)

    override fun info(tag: String, message: String) = log("I", tag, message)

    override fun verbose(tag: String, message: String) = log("V", tag, message)

    override fun warn(tag: String, message: String) = log("W", tag, message)

    private fun log(level: String, tag: String, message: String) {
        crashlytics.log("$level/$tag: $message")
    }
}
