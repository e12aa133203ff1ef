package commandhandlers

import android.widget.Toast
import base.AppContextHolder
import com.talnemex.tools.preferences.BasePreference
import handlers.CommandHandler

/**
 * A search command ("#name text") that sets [preference] to the text typed after it; [title] names the
 * value in the message that shows it.
 */
class EditPreferenceCommand(
    private val preference: BasePreference<String>,
    private val title: String,
) : CommandHandler {
    override fun onCommand(command: String?) {
        preference.value = command.orEmpty()
        Toast.makeText(AppContextHolder.context, "$title: ${preference.value}", Toast.LENGTH_SHORT).show()
    }
}
