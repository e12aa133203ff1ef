/*
 * Declares a sink for exceptions reported with a tag and a message.
 */
package logging

interface ErrorLogger {
    fun logError(tag: String, exception: Exception, message: String)
}
