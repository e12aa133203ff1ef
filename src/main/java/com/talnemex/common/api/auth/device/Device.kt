/*
 * Describes the current device for serialization. Each field except ifa gets its default from
 * build properties, device-type detection, the push token or the stored referrers. Defaults are
 * computed on each construction, so a new instance reads current values.
 */
package com.talnemex.common.api.auth.device

import android.os.Build
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.norvolin.tv.push.v2.interfaces.PushTokenManager
import com.talnemex.common.TvApplication
import com.talnemex.libdeviceutils.DeviceIdUtils
import java.io.Serializable
import java.util.regex.Pattern
import referrer.GooglePlayReferrerStorage
import referrer.ReferrerStorage

@Suppress("SameParameterValue")
@Keep
data class Device(
    @SerializedName("device_id")
    val deviceId: String = DeviceInfo.id,
    val model: String = Build.MODEL,
    @SerializedName("os_name")
    val osName: String = "android",
    @SerializedName("os_version")
    val osVersion: String = getOsVersion(),
    @SerializedName("push_token")
    val pushToken: String? = getPushToken(),
    val vendor: String = DeviceIdUtils.getDeviceBrand(),
    val type: String = RosingDeviceTypeCalculator.deviceType.value,
    val market: String = getMarket(),
    @SerializedName("referer")
    val referrer: String = getReferrer(),
    val ifa: String?,
    @SerializedName("remote_supported")
    val remoteSupported: Boolean = RosingDeviceTypeCalculator.hasLeanbackFeature
   ) : Serializable {

    /**
     * Filled in by deserialization.
     */
    val id: String? = null

    /**
     * Ids that differ only in letter case still count as this device.
     */
    val isCurrentDevice get() = DeviceInfo.id.equals(deviceId, ignoreCase = true)

    companion object {
        // Keeps the release string only when it is dot-separated digits, such as "11" or "8.1.0".
        // Anything else falls back to the SDK level, such as "30".
        private fun getOsVersion() = Build.VERSION.RELEASE.let { version ->
            if (Pattern.matches("^\\d+(\\.\\d+)*$", version))
                version
            else
                Build.VERSION.SDK_INT.toString()
        }

        // Phones and tablets send the push token, set-top boxes send their device id, and other
        // types send nothing.
        fun getPushToken() = when (RosingDeviceTypeCalculator.deviceType) {
            DeviceType.MOBILE, DeviceType.TABLET -> PushTokenManager.Companion.token
            DeviceType.STB -> DeviceInfo.id
            else -> null
        }.takeIf {
            // A blank token becomes null.
            it?.isNotBlank() ?: false
        }

        // Uses the stored referrer when it is non-empty, and the Play referrer otherwise.
        fun getReferrer(): String =
            ReferrerStorage.getInstance().getReferrer(context())
                .takeIf { it?.isNotEmpty() ?: false } ?: getGooglePlayReferrer()

        private fun context() = TvApplication.instance

        private fun getGooglePlayReferrer() = GooglePlayReferrerStorage.Companion.getReferrer(context())

        // The market is "google" only when a Play referrer exists.
        private fun getMarket() = if (getGooglePlayReferrer().isNotEmpty()) "google" else "talnemex"
    }
}
