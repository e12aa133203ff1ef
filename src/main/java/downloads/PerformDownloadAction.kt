package downloads

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.talnemex.common.api.UserInfo
import resources.ViewIds

/**
 * Runs a download button's action for a signed-in viewer; anyone else is sent to sign-in first.
 */
fun performDownloadAction(fragment: Fragment, action: () -> Unit) {
    if (UserInfo.isAuthorized()) action() else fragment.findNavController().navigate(ViewIds.auth)
}
