package navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talnemex.smartphone.R

/**
 * The main graph's global actions that take no arguments (res/xml/main_graph.xml): the edit account screen's
 * change-password entry takes the global action to the change password screen.
 */
object GlobalDirections {
    fun globalAction(): NavDirections = ActionOnlyNavDirections(R.id.toDownloadsDetails)
}
