package app.adid

import android.content.Context
import android.content.Intent
import android.os.Looper
import com.talnemex.utils.TvLog

/**
 * Reads the advertising id from the Google Play services advertising id service, through
 * [AdvertisingServiceConnection] and [AdvertisingIdService].
 */
object DeviceInfoProvider {
    private const val SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START"
    private const val SERVICE_PACKAGE = "com.google.android.gms"

    /**
     * Binds to the service and waits for its answer, so it must not be called on the main thread.
     * Returns null when the service is missing or can't be bound, or on any error.
     */
    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): AdvertisingIdInfo? {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TvLog.warnTagged("DeviceInfoProvider", "getAdvertisingIdInfo() called on the main thread")
            return null
        }
        val connection = AdvertisingServiceConnection()
        val intent = Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE)
        return try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return null
            }
            try {
                val service = AdvertisingIdService(connection.binder)
                // Transaction 2 of the service answers whether limit-ad-tracking is on.
                AdvertisingIdInfo(service.id, service.setLimitAdTracking(true))
            } finally {
                context.unbindService(connection)
            }
        } catch (e: Throwable) {
            TvLog.errorWithThrowable(this, e)
            null
        }
    }

    @JvmStatic
    fun advertisingInfo(context: Context): AdvertisingIdInfo? = getAdvertisingIdInfo(context)
}
