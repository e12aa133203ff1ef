/*
 * Reports errors to Firebase Crashlytics, logging the tag and message first so the text is
 * attached before the exception is recorded.
 */
package logging.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.ErrorLogger

class CrashlyticsLogger(private val crashlytics: FirebaseCrashlytics) : ErrorLogger {

    override fun logError(tag: String, exception: Exception, message: String) {
        crashlytics.log("$tag: $message")
        crashlytics.recordException(exception)
    }
}
