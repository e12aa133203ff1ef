package app.platform

import app.compat.ThrowableSuppressor

/**
 * The suppressor for a platform whose Throwable has addSuppressed (Java 7 and later): calls it
 * directly instead of looking it up by reflection.
 */
class PlatformThrowableSuppressor : ThrowableSuppressor() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }
}
