package com.talnemex.common.api.auth.device

import app.adid.DeviceInfoProvider
import android.content.pm.PackageManager
import android.os.Parcelable
import com.talnemex.common.TvApplication
import com.talnemex.common.api.auth.ApiAuth
import com.talnemex.common.configs.FileCacheUtils
import com.talnemex.libdeviceutils.DeviceIdUtils
import com.talnemex.libokhttp.CacheHelper
import com.talnemex.utils.TvLog
import kotlinx.coroutines.runBlocking
import kotlinx.parcelize.Parcelize
import version.VersionUtils
import java.io.File

object DeviceInfo {

    @Volatile
    private var deviceToken: String? = null

    private fun setDeviceToken(value: String?) {
        // The value is checked again under the lock so concurrent setters assign it only once.
        if (value != deviceToken) {
            synchronized(this) {
                if (value != deviceToken) {
                    deviceToken = value
                }
            }
        }
    }

    fun clearToken() {
        // The file is deleted before the field is cleared, so a later read cannot restore the old
        // token from disk.
        runCatching { cacheFile.delete() }
        setDeviceToken(null)
    }

    // Uses the cached token if it belongs to the current device, otherwise registers the device again.
    fun getDeviceToken(): String? = deviceToken
            ?: synchronized(this) {
        // The cached token is reused only when its saved device equals the current one; otherwise
        // the device is registered again.
        deviceToken ?: FileCacheUtils.readOrNull(DeviceWithToken::class.java, cacheFile)
                ?.takeIf { it.device == device }?.token
                ?.also { deviceToken = it }
                ?: runCatching {
                    // This blocks the calling thread while holding the lock. A failed request
                    // yields null, and then nothing is saved or cached.
                    runBlocking {
                        ApiAuth().registerDevice(device).data?.deviceToken
                    }
                }.getOrNull()
                        ?.also {
                            FileCacheUtils.save(DeviceWithToken(device, it), cacheFile)
                            deviceToken = it
                        }
    }

    private val cacheFile: File
        get() = File(
                CacheHelper.getBaseDir(),
                DeviceWithToken::class.java.simpleName
        )

    /**
     * The advertising id is read once per process. Missing info gives a null vendorId.
     */
    private val device: Device by lazy {
        val info = DeviceInfoProvider.getAdvertisingIdInfo(TvApplication.instance)
        Device(ifa = info?.advertisingId)
    }

    val id: String
        get() = DeviceIdUtils.getDeviceId(TvApplication.instance)

    val clientVersion: String by lazy {
        val application = TvApplication.instance
        try {
            val info = application.packageManager.getPackageInfo(application.packageName, 0)
            // For example, versionName "1.2" and versionCode 34 give "1.2.34". If the package is
            // not found, VersionUtils supplies the name instead.
            info.versionName + "." + info.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            TvLog.warnArgs("Device", e)
            null
        } ?: VersionUtils.getVersionName(application)
    }


    @Parcelize
    data class DeviceWithToken(
            val device: Device,
            val token: String
    ) : Parcelable
}
