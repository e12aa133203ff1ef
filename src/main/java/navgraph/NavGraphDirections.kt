package navgraph

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talnemex.smartphone.R

/** The main graph's global actions. */
object NavGraphDirections {
    /** The PIN screen, with no arguments of its own. */
    fun defaultActionToPin(): NavDirections = ActionOnlyNavDirections(R.id.defaultActionToPin)
}
