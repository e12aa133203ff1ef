/*
 * Closes a nullable resource; if an earlier exception exists, a failure while closing is attached
 * to it as suppressed, otherwise the close error propagates.
 */
package app.io

import java.io.Closeable

fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}
