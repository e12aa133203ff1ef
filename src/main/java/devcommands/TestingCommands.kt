package devcommands

import android.content.Intent
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils
import com.talnemex.utils.ErrorReporter
import com.talnemex.utils.LocalBroadcastManager as BroadcastSender

/**
 * "#testing [hash]": sends the log as a bug report (bugreport.BugReportReceiver, the ".handle_send_log" broadcast);
 * without a ticket hash the report is marked as made in dev mode.
 */
class TestingCommand : CommandAction {
    override fun execute(params: String?) {
        BroadcastSender.requireInstance().sendBroadcast(
            Intent(".handle_send_log").apply {
                if (!params.isNullOrBlank()) putExtra("value", params.trim())
            }
        )
        devToast("Bug report sent")
    }
}

/**
 * "#test [message]": reports a caught test error to the crash reporters.
 */
class TestCommand : CommandAction {
    override fun execute(params: String?) {
        try {
            throw IllegalStateException(params?.takeIf { it.isNotBlank() } ?: "Dev test error")
        } catch (e: IllegalStateException) {
            ErrorReporter.report(this, e, "dev command test")
        }
        devToast("Test error reported")
    }
}

/**
 * "#testmode on|off": the player's debug listeners (PlayerUtils' custom player flag).
 */
class TestModeCommand : CommandAction {
    override fun execute(params: String?) {
        val on = params?.trim() != "off"
        PlayerUtils.setCustomPlayerFlag(on)
        devToast("Test mode " + if (on) "on" else "off")
    }
}
