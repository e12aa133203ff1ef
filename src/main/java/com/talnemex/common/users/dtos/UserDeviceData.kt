/*
 * Wraps a Device with an id, an optional name and an optional type, and derives display strings
 * and an icon resource from them. The id fulfils Identifiable. equals and hashCode compare only
 * id, device and name, so type does not affect equality.
 */
package com.talnemex.common.users.dtos

import com.talnemex.common.api.auth.device.Device
import com.talnemex.common.api.auth.device.DeviceType
import com.talnemex.common.AppResources
import com.talnemex.difflist.Identifiable

import java.io.Serializable
import java.util.Locale

class UserDeviceData : Identifiable, Serializable {
    /**
     * Both id and device are lateinit, so reading either before it is assigned throws, and every
     * getter below reads device.
     */
    override lateinit var id: String

    lateinit var device: Device
        private set

    private var name: String? = null
    private var type: String? = null

    val displayName: String?
        get() {
            // When no name is set, the device model is used instead. A blank result becomes null:
            // name "  " gives null without falling back to the model.
            val n = name ?: device.model
            return if (n.isBlank()) null else n
        }

    val displayOsName: String?
        get() {
            // For example, " ANDROID " is trimmed to "ANDROID", lowercased to "android" and
            // capitalised to "Android".
            val n = device.osName
                    .trim()
                    .lowercase(Locale.ROOT)
                    .replaceFirstChar { if (it.isLowerCase()) it.uppercaseChar() else it }
            return if (n.isBlank()) null else n
        }

    val deviceIconRes: Int?
        get() {
            val currentType = device.type
            // The type is compared with each DeviceType value string. Mobile and tablet pick the
            // Android icon when osName is blank or starts with android in any case, and an unknown
            // type gives null.
            return when {
                currentType == DeviceType.MOBILE.value -> {
                    val osName = device.osName
                    if (osName.isBlank() || osName.startsWith("android", ignoreCase = true)) {
                        AppResources.mobileIconAndroid
                    } else {
                        AppResources.mobileIconOther
                    }
                }
                currentType == DeviceType.TABLET.value -> {
                    val osName = device.osName
                    if (osName.isBlank() || osName.startsWith("android", ignoreCase = true)) {
                        AppResources.tabletIconAndroid
                    } else {
                        AppResources.tabletIconOther
                    }
                }
                currentType == DeviceType.SMARTTV.value -> {
                    AppResources.smartTvIcon
                }
                currentType == DeviceType.STB.value -> {
                    AppResources.stbIcon
                }
                else -> null
            }
        }

    override fun toString(): String {
        return "UserDeviceData(id=$id, device=$device, name=$name)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserDeviceData) return false

        if (id != other.id) return false
        if (device != other.device) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + device.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }
}
