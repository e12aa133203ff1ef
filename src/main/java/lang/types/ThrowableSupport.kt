/*
 * Adds a suppressed exception through SuppressorHolder, and does nothing when both are the same
 * instance.
 */
@file:JvmName("Throwables")
@file:JvmMultifileClass

package lang.types

import app.compat.SuppressorHolder

fun Throwable.addSuppressed(exception: Throwable) {
    if (this !== exception) {
        SuppressorHolder.suppressor.addSuppressed(this, exception)
    }
}
