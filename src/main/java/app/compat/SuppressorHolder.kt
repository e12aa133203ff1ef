/*
 * Holds one shared ThrowableSuppressor, a PlatformThrowableSuppressor created when the object
 * loads.
 */
package app.compat

import app.platform.PlatformThrowableSuppressor

object SuppressorHolder {
    @JvmField
    val suppressor: ThrowableSuppressor = PlatformThrowableSuppressor()
}
