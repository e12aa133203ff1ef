/*
 * Sends the on_user_changed_action intent through the local broadcast manager to in-app receivers.
 */
package com.talnemex.common.users

import android.content.Intent
import com.talnemex.utils.LocalBroadcastManager

object UserChangeNotifier {
    fun notifyUserChanged() {
        LocalBroadcastManager
            .requireInstance()
            .sendBroadcast(Intent("on_user_changed_action"))
    }
}
