package auth

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.GlobalDirections
import com.talnemex.common.api.UserInfo

/**
 * Runs [action] when a user is signed in; otherwise opens sign-in instead.
 */
fun Fragment.runIfAuthorizedOrSignIn(action: () -> Unit) {
    if (UserInfo.isAuthorized()) action() else findNavController().navigate(GlobalDirections.toSignIn())
}
