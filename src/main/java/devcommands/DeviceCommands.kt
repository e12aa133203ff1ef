package devcommands

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.lifecycle.ActivityHolder
import appinfo.AppInfo
import base.AppContextHolder
import com.talnemex.libdeviceutils.DeviceIdUtils
import com.talnemex.tools.preferences.BooleanPreference
import config.ApiConfigProvider

/**
 * "#did": shows the device id and copies it to the clipboard.
 */
class DeviceIdCommand : CommandAction {
    override fun execute(params: String?) {
        val context = AppContextHolder.context
        val id = DeviceIdUtils.getDeviceId(context)
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
            ?.setPrimaryClip(ClipData.newPlainText("device id", id))
        devToast("Device id: $id")
    }
}

/**
 * "#st": the app's version, the API host and the device id.
 */
class StatusCommand : CommandAction {
    override fun execute(params: String?) {
        val context = AppContextHolder.context
        devToast(
            "Version: ${AppInfo.getVersionName(context)}\nAPI: ${ApiConfigProvider.getInstance().getValue()}\n" +
                "Device id: ${DeviceIdUtils.getDeviceId(context)}"
        )
    }
}

/**
 * "#sf": the window flags of the screen on top, in hex.
 */
class ScreenFlagsCommand : CommandAction {
    override fun execute(params: String?) {
        val flags = ActivityHolder.currentActivity()?.window?.attributes?.flags ?: return
        devToast("Window flags: 0x" + Integer.toHexString(flags))
    }
}

/**
 * "#rcu-enable" / "#rcu-disable": whether the remote control (RCU) keys are taken, kept in [preference].
 */
class RcuCommand(private val enabled: Boolean) : CommandAction {
    override fun execute(params: String?) {
        preference.value = enabled
        devToast("RCU " + if (enabled) "enabled" else "disabled")
    }

    companion object {
        @JvmField
        val preference = BooleanPreference("rcu_enabled", true)
    }
}
