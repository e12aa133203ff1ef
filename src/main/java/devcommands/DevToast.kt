package devcommands

import android.widget.Toast
import base.AppContextHolder

/**
 * Shows what a dev command did, as the other search commands do.
 */
internal fun devToast(message: String) {
    Toast.makeText(AppContextHolder.context, message, Toast.LENGTH_SHORT).show()
}
