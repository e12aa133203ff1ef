package cast

import com.google.android.gms.cast.framework.CastContext

/**
 * The cast framework's shared context, looked up once; null where the device has no cast support
 * (no Google Play services), and the players then have no cast sessions.
 */
object CastContextHolder {
    private val sharedContext: CastContext? by lazy {
        try {
            CastHelper.createSession()
        } catch (e: Throwable) {
            null
        }
    }

    fun getCastContext(): CastContext? = sharedContext
}
