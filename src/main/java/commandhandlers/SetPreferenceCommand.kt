package commandhandlers

import android.widget.Toast
import base.AppContextHolder
import com.talnemex.tools.preferences.BasePreference
import handlers.CommandHandler

/**
 * A search command ("#name") that sets [preference] to [value] and says so with [message].
 */
class SetPreferenceCommand<T>(
    private val preference: BasePreference<T>,
    private val value: T,
    private val message: String,
) : CommandHandler {
    override fun onCommand(command: String?) {
        preference.value = value
        Toast.makeText(AppContextHolder.context, message, Toast.LENGTH_SHORT).show()
    }
}
