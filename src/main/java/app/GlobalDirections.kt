package app

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talnemex.smartphone.R

/** Directions that any screen may take: sign-in opens the auth flow (the `auth` graph of main_graph.xml). */
object GlobalDirections {
    fun toSignIn(): NavDirections = ActionOnlyNavDirections(R.id.auth)
}
