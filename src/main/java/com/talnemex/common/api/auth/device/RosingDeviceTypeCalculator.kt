/*
 * Classifies the running device for the device-utils library and maps the result to the app's
 * DeviceType. bind registers this object as the library's calculator. calculate chooses a library
 * type from the leanback and TV resource flags, or, without leanback, from screen size and the
 * user agent. deviceType converts the chosen type's name once per process.
 */
package com.talnemex.common.api.auth.device

import android.content.Context
import android.content.res.Configuration
import com.talnemex.common.BoolResIds
import com.talnemex.common.TvApplication
import com.talnemex.libdeviceutils.DeviceType as LibDeviceType
import app.display.UserAgent

object RosingDeviceTypeCalculator : LibDeviceType.DeviceTypeCalculator {
    val deviceType: DeviceType by lazy {
        // Names not listed here become OTHER. The value is cached, so later configuration changes
        // do not alter it.
        when (calculate(TvApplication.instance).name) {
            "tablet" -> DeviceType.TABLET
            "stb" -> DeviceType.STB
            "tv" -> DeviceType.SMARTTV
            "phone" -> DeviceType.MOBILE
            else -> DeviceType.OTHER
        }
    }

    /**
     * Read once from the application's resources, while isTv is read from the context passed to
     * calculate.
     */
    val hasLeanbackFeature by lazy<Boolean> {
        TvApplication.instance.resources.getBoolean(BoolResIds.hasLeanback)
    }

    override fun calculate(context: Context): LibDeviceType {
        return if (hasLeanbackFeature) {
            if (context.resources.getBoolean(BoolResIds.isTv)) {
                LibDeviceType(3)
            } else {
                LibDeviceType(2)
            }
        } else {
            val screenLayout = getScreenLayout(context)
            when {
                // XLARGE gives the same type as a LARGE screen whose user agent does not start
                // with "Mobile ".
                screenLayout >= Configuration.SCREENLAYOUT_SIZE_XLARGE -> LibDeviceType(1)
                screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE -> {
                    val userAgent = UserAgent.getInstance(context).userAgent
                    // A null user agent on a LARGE screen is treated as non-mobile.
                    if (userAgent != null && userAgent.startsWith("Mobile ")) {
                        LibDeviceType(0)
                    } else {
                        LibDeviceType(1)
                    }
                }
                else -> LibDeviceType(0)
            }
        }
    }

    @JvmStatic
    fun bind() {
        LibDeviceType.setCalculator(this)
    }

    private fun getScreenLayout(context: Context): Int {
        // Keeps only the size bits. Small, normal and undefined sizes fall to the last branch of
        // calculate.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    }
}
